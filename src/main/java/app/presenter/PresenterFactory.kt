/*
 * Turns an adapter's request for a row into a PresenterHost. The view type picks a layout to
 * inflate under the parent and the presenters to add to a host that wraps that view. The
 * constructor's type fixes which catalogue answers: 0 serves the dashboard, battery, app, floating
 * and game rows, 1 serves popup menu rows, and any other value serves nothing. Every call builds a
 * fresh view and fresh presenter instances, so no rows created here share state. Requests that
 * match no branch come back as null.
 */
package app.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.battery.BatteryInfoPresenter
import app.battery.BatteryItemPresenter
import app.battery.CardPresenter
import app.battery.CustomModePresenter
import app.util.ViewUtils
import com.caldazo.avengers.R
import com.caldazo.avengers.app.presenter.AppInstallerRankPresenter
import com.caldazo.avengers.app.presenter.AppItemPresenter
import com.caldazo.avengers.app.presenter.AppManagerItemPresenter
import com.caldazo.avengers.cpu.presenter.CpuCoreListPresenter
import com.caldazo.avengers.cpu.presenter.CpuDashboardPresenter
import com.caldazo.avengers.cpu.presenter.CpuTemperaturePresenter
import com.caldazo.avengers.cpu.presenter.CpuUsageCorePresenter
import com.caldazo.avengers.cpu.presenter.CpuUsageCurvePresenter
import com.caldazo.avengers.floating.presenter.FloatingItemPresenter
import com.caldazo.avengers.floating.presenter.FloatingLauncherPresenter
import com.caldazo.avengers.floating.presenter.FloatingWidgetPresenter
import com.caldazo.avengers.game.GameAddPresenter
import com.caldazo.avengers.game.GameItemPresenter
import com.caldazo.avengers.memory.presenter.MemoryCleanItemPresenter
import com.caldazo.avengers.memory.presenter.MemoryOverviewPresenter
import com.caldazo.walkr.popup.PopMenuItemPresenter
import com.caldazo.walkr.presenter.PresenterHost
import com.caldazo.walkr.view.ItemListAdapter

/**
 * Builds the presenter host for a list item; [type] selects which set of items the adapter serves.
 */
class PresenterFactory(val type: Int) : ItemListAdapter() {
    /**
     * The result depends only on type and viewType, and parent supplies the context and layout
     * params for inflation. Null comes back when type is neither 0 nor 1, or when type is 0 and
     * viewType matches no branch below.
     */
    override fun createPresenter(parent: ViewGroup, viewType: Int): PresenterHost? {
        // type is a val, so one factory instance always answers from the same catalogue and cannot
        // mix menu rows with type-0 rows.
        when (type) {
            0 -> {
                // The inner when is an expression returned as a whole, and each branch's last
                // line, its presenterHost, is the value. Kotlin takes the first matching branch,
                // so if two ItemType constants shared a value, the later branch would never run.
                return when (viewType) {
                    ItemType.CPU_OVERVIEW -> {
                        // Each branch repeats the same steps: inflate a layout, wrap it in a host,
                        // add presenters. A new row kind is added as a further branch keyed on the
                        // constant the adapter reports for it.
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_cpu_dashboard, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        // A new presenter instance is created for every host, so presenters are
                        // never shared between rows created here.
                        presenterHost.add(CpuDashboardPresenter())
                        presenterHost
                    }
                    ItemType.CPU_TEMPERATURE -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_cpu_temperature, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CpuTemperaturePresenter())
                        presenterHost
                    }
                    ItemType.CPU_FREQ_SUMMARY -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_cpu_core_list, parent, false, "inflate(...)")
                        // CPU_FREQ_SUMMARY is served by the core-list layout and presenter, and
                        // CPU_FREQ_CHART below by the usage-curve pair, so the constant names and
                        // the layouts they map to do not match word for word.
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CpuCoreListPresenter())
                        presenterHost
                    }
                    ItemType.CPU_FREQ_CHART -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_cpu_usage_curve, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CpuUsageCurvePresenter())
                        presenterHost
                    }
                    ItemType.CPU_CORE_FREQ -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_cpu_usage_core, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CpuUsageCorePresenter())
                        presenterHost
                    }
                    // INFO and INFO_LONG both use CardPresenter(3); only the inflated layout tells
                    // them apart.
                    ItemType.INFO -> {
                        // INFO, INFO_LONG and INFO_ACTION draw on the item_memory_overview_*
                        // layouts (total, ram and rom), although their constants do not name
                        // memory.
                        val contentView =
                            ViewUtils.inflate(
                                parent,
                                R.layout.item_memory_overview_total,
                                parent,
                                false,
                                "inflate(...)"
                            )
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(3))
                        presenterHost
                    }
                    ItemType.INFO_LONG -> {
                        val contentView =
                            ViewUtils.inflate(
                                parent,
                                R.layout.item_memory_overview_ram,
                                parent,
                                false,
                                "inflate(...)"
                            )
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(3))
                        presenterHost
                    }
                    // INFO_ACTION takes CardPresenter(4), unlike the two info rows above, which
                    // share 3.
                    ItemType.INFO_ACTION -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_memory_overview_rom, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(4))
                        presenterHost
                    }
                    // CLICK draws INFO_ACTION's row, but its lambda is the model's arg3.
                    ItemType.CLICK -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_memory_overview_rom, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        // ClickItemPresenter, ItemType and AppPrefs are used without imports, so
                        // they resolve from this app.presenter package.
                        presenterHost.add(ClickItemPresenter())
                        presenterHost
                    }
                    ItemType.BATTERY_INFO -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_battery_info, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(BatteryInfoPresenter())
                        presenterHost
                    }
                    ItemType.OPTION -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_saver_mode_classic, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        // OPTION's host holds two presenters for the same view: a
                        // BatteryItemPresenter keyed by "SAVER_MODE_CLASSIC" and CardPresenter(0).
                        // OPTION2 follows the same pattern with "SAVER_MODE_LONG_LIFE" and
                        // CardPresenter(1).
                        presenterHost.add(BatteryItemPresenter("SAVER_MODE_CLASSIC"))
                        presenterHost.add(CardPresenter(0))
                        presenterHost
                    }
                    ItemType.OPTION2 -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_saver_mode_long_life, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(BatteryItemPresenter("SAVER_MODE_LONG_LIFE"))
                        presenterHost.add(CardPresenter(1))
                        presenterHost
                    }
                    ItemType.OPTION3 -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_saver_mode_custom, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(BatteryItemPresenter("SAVER_MODE_CUSTOM"))
                        // OPTION3 swaps the card for CustomModePresenter(0). SWITCH_PANEL below
                        // reuses that class with 1 and has no BatteryItemPresenter, so the custom
                        // presenter is the only one on that row.
                        presenterHost.add(CustomModePresenter(0))
                        presenterHost
                    }
                    ItemType.SWITCH_PANEL -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_switch_panel_layout, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CustomModePresenter(1))
                        presenterHost
                    }
                    ItemType.MEMORY_OVERVIEW -> {
                        val contentView =
                            ViewUtils.inflate(
                                parent,
                                R.layout.item_memory_overview_layout,
                                parent,
                                false,
                                "inflate(...)"
                            )
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(MemoryOverviewPresenter())
                        presenterHost
                    }
                    ItemType.GARBAGE -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_memory_running_layout, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        // GARBAGE inflates item_memory_running_layout and gets
                        // MemoryCleanItemPresenter, so both its layout and its presenter come from
                        // the memory side despite the constant's name.
                        presenterHost.add(MemoryCleanItemPresenter())
                        presenterHost
                    }
                    ItemType.APP_EXCEPTION -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_app_exception, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        // APP_EXCEPTION uses AppItemPresenter, while APP below uses
                        // AppManagerItemPresenter on item_app_info, so the two app rows differ in
                        // both presenter and layout.
                        presenterHost.add(AppItemPresenter())
                        presenterHost
                    }
                    // APP_LIST_HEADER inflates item_app_exception_layout, not item_app_exception,
                    // which APP_EXCEPTION uses above.
                    ItemType.APP_LIST_HEADER -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_app_exception_layout, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(13))
                        presenterHost
                    }
                    ItemType.APP -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_app_info, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(AppManagerItemPresenter())
                        presenterHost
                    }
                    ItemType.APP_CARD_8 -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_app_info_layout, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        // APP_CARD_8, APP_CARD_9 and APP_CARD_11 all inflate item_app_info_layout
                        // and differ only in the CardPresenter argument, which matches the number
                        // in each constant's name.
                        presenterHost.add(CardPresenter(8))
                        presenterHost
                    }
                    ItemType.APP_CARD_14 -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_app_install_duplicate, parent, false, "inflate(...)")
                        // item_app_install_duplicate backs four types: APP_CARD_14, APP_CARD_10,
                        // APP_CARD_12 and APP_INSTALLER_RANK. Editing that layout changes all four
                        // rows.
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(14))
                        presenterHost
                    }
                    ItemType.APP_CARD_10 -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_app_install_duplicate, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(10))
                        presenterHost
                    }
                    ItemType.APP_CARD_15 -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_app_install_layout, parent, false, "inflate(...)")
                        // APP_CARD_15 is the only type here that inflates item_app_install_layout.
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(15))
                        presenterHost
                    }
                    ItemType.APP_CARD_9 -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_app_info_layout, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(9))
                        presenterHost
                    }
                    ItemType.APP_INSTALLER_RANK -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_app_install_duplicate, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        // APP_INSTALLER_RANK shares the duplicate-install layout with three card
                        // types but is served by its own AppInstallerRankPresenter rather than a
                        // CardPresenter.
                        presenterHost.add(AppInstallerRankPresenter())
                        presenterHost
                    }
                    ItemType.APP_CARD_11 -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_app_info_layout, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(11))
                        presenterHost
                    }
                    ItemType.APP_CARD_12 -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_app_install_duplicate, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(12))
                        presenterHost
                    }
                    // The sensor row takes CardPresenter(17) and the floating header 16, so the
                    // argument does not follow case order.
                    ItemType.SENSOR_ITEM -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_sensor_panel_layout, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(17))
                        presenterHost
                    }
                    ItemType.FLOATING_HEADER -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_sensor_compass_layout, parent, false, "inflate(...)")
                        // FLOATING_HEADER inflates item_sensor_compass_layout, a sensor layout,
                        // rather than one of the floating layouts.
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(16))
                        presenterHost
                    }
                    // FLOATING_ITEM and GAME_BOOSTER share item_floating_layout but get different
                    // presenters: FloatingItemPresenter(0) and CardPresenter(6).
                    ItemType.FLOATING_ITEM -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_floating_layout, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(FloatingItemPresenter(0))
                        presenterHost
                    }
                    ItemType.GAME_BOOSTER -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_floating_layout, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(CardPresenter(6))
                        presenterHost
                    }
                    // FloatingWidgetPresenter's argument picks the window kind (0 digital clock,
                    // 1 flip clock, 2 app entries, 3 digital timer, 4 flip timer), while the
                    // layout varies. 0 and 3 use item_floating_widget_card, 1 and 4 use
                    // item_floating_widget_row, and 2 uses item_floating_widget_layout.
                    ItemType.FLOATING_ORDER -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_floating_widget_layout, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(FloatingWidgetPresenter(2))
                        presenterHost
                    }
                    ItemType.FLOATING_LAUNCHER -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_floating_launcher, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        // This is the only FloatingLauncherPresenter built here, and the only
                        // branch on item_floating_launcher.
                        presenterHost.add(FloatingLauncherPresenter(0))
                        presenterHost
                    }
                    ItemType.CLOCK_FLIP -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_floating_widget_row, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(FloatingWidgetPresenter(1))
                        presenterHost
                    }
                    ItemType.TIMER_FLIP -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_floating_widget_row, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        // This branch is identical to CLOCK_FLIP's except for the argument 4
                        // instead of 1, so a change to item_floating_widget_row affects both the
                        // clock and the timer row.
                        presenterHost.add(FloatingWidgetPresenter(4))
                        presenterHost
                    }
                    ItemType.CLOCK_DIGITAL -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_floating_widget_card, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(FloatingWidgetPresenter(0))
                        presenterHost
                    }
                    ItemType.TIMER_DIGITAL -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_floating_widget_card, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        // This branch matches CLOCK_DIGITAL's except for 3 instead of 0, so both
                        // rows change together with item_floating_widget_card.
                        presenterHost.add(FloatingWidgetPresenter(3))
                        presenterHost
                    }
                    ItemType.GAME_ITEM -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_game_layout, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        // GAME_ITEM pairs item_game_layout with GameItemPresenter. GAME_ADD_ITEM
                        // below has its own layout and presenter, and EMPTY in between reuses
                        // item_game_status_card with none.
                        presenterHost.add(GameItemPresenter())
                        presenterHost
                    }
                    // EMPTY gets a host with no presenter added, so nothing here attaches
                    // behaviour to its layout.
                    ItemType.EMPTY -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_game_status_card, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost
                    }
                    ItemType.GAME_ADD_ITEM -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_game_add_layout, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        presenterHost.add(GameAddPresenter())
                        presenterHost
                    }
                    // A bare literal, the value of ItemType.AD: the ad row. No ad is shown, so it
                    // stays an empty frame.
                    1004 -> {
                        // Item backed by an empty frame instead of an inflated layout
                        val fakeView = FrameLayout(parent.context)
                        val presenterHost = PresenterHost(fakeView)
                        AppPrefs.context()
                        // Unlike EMPTY, this row keeps a presenter, because CardPresenter(20) is
                        // added to the host over the childless frame.
                        presenterHost.add(CardPresenter(20))
                        presenterHost
                    }
                    ItemType.TITLE -> {
                        val contentView =
                            ViewUtils.inflate(parent, R.layout.item_fps_card, parent, false, "inflate(...)")
                        val presenterHost = PresenterHost(contentView)
                        // Across this when, every CardPresenter argument is used by one type only,
                        // except 3, which INFO and INFO_LONG share.
                        presenterHost.add(CardPresenter(2))
                        presenterHost
                    }
                    else ->{
                        // An unmatched viewType under type 0 gives null rather than a fallback
                        // row, so every view type the adapter reports for this catalogue needs a
                        // branch above.
                        null
                    }
                }
            }
            // The menu catalogue ignores viewType, so every request gets a menu_text row with a
            // PopMenuItemPresenter.
            1 -> {
                val contentView =
                    LayoutInflater.from(parent.context).inflate(R.layout.menu_text, parent, false)
                val presenterHost = PresenterHost(contentView)
                presenterHost.add(PopMenuItemPresenter())
                return presenterHost
            }
            else ->{
                // Any other type returns null for every viewType, so a factory built with such a
                // type produces no rows.
                return null
            }
        }
    }
}
