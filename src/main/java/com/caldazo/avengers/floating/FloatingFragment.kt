/*
 * Builds the ordered rows of a screen listing floating overlay windows and hands them to the
 * adapter in a single assignment at the end of afterSetup. Each row is a Model tagged with an
 * ItemType; FLOATING_ITEM rows carry a FloatingModel with a key, the window class, an icon and two
 * texts. Rows are grouped into titled sections, with DIVIDER rows between items and larger
 * dividers closing each section. The running package name decides whether an ad row leads the list
 * and in which section the PFS item appears. Every call builds a fresh list, so nothing from an
 * earlier call is kept.
 */
package com.caldazo.avengers.floating

import app.lifecycle.AdConfig
import android.content.res.Resources
import android.util.TypedValue
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.window.FloatingBatteryLevel
import com.caldazo.avengers.floating.window.FloatingBatteryTemp
import com.caldazo.avengers.floating.window.FloatingCpuCurveWindow
import com.caldazo.avengers.floating.window.FloatingCpuProgressWindow
import com.caldazo.avengers.floating.window.FloatingCpuTempWindow
import com.caldazo.avengers.floating.window.FloatingCpuUsageWindow
import com.caldazo.avengers.floating.window.FloatingMonitor
import com.caldazo.avengers.floating.window.FloatingPfsWindow
import com.caldazo.avengers.floating.window.FloatingRamUsage
import com.caldazo.walkr.base.BaseListFragment
import common.DimenUtils
import divider.DividerItem
import app.model.Model
import app.presenter.ItemType
import app.presenter.PresenterFactory
import app.util.ViewUtils

class FloatingFragment: BaseListFragment() {

    /**
     * Computed once when the fragment is constructed and used only for the divider that ends the
     * list.
     */
    val spacing = ViewUtils.toPixelSize(1, 30f)

    /**
     * Returns the adapter whose items afterSetup later replaces.
     */
    override fun createAdapter(): PresenterFactory {
        return PresenterFactory(0)
    }

    override fun afterSetup() {
        // One instance is shared by every separator placed between items inside a section.
        val topDivider = DividerItem(ViewUtils.toPixelSize(1, 32f), true,
            ViewUtils.toPixelSize(1, 66f), ViewUtils.toPixelSize(1, 16f))
        val list = mutableListOf<Model>()

        // Only the standalone floating monitor app shows an ad on top
        val adId: String? =
                if (context?.packageName == "com.example.floating.cpu.ram.monitor") {
                    "ca-app-pub-0000000000000000/0000000000"
                } else null
        // For every other package adId is null, so this block is skipped and the list starts with
        // the zero-size divider below.
        adId?.let {
            list.add(Model(ItemType.AD, AdConfig(
                it,
                ViewUtils.toPixelSize(1, 16f),
                ViewUtils.toPixelSize(1, 16f),
                ViewUtils.toPixelSize(1, 8f))))
        }

        list.add(Model(ItemType.DIVIDER, DividerItem(0)))

        list.add(Model(ItemType.FLOATING_HEADER))

        // Game booster builds show the PFS window in its own section at the top
        if (context?.packageName == "com.example.game.booster.lite" || context?.packageName == "com.example.game.booster.pro") {
            // This branch runs only for the two game booster package names. The check at the start
            // of the "other" section is its exact negation, so the PFS item is added exactly once
            // either way. If context is null, packageName is null, which matches neither name, so
            // PFS ends up in the "other" section.
            list.add(Model(ItemType.TITLE, getString(R.string.title_game_booster)))
            list.add(Model(ItemType.DIVIDER, topDivider))
            list.add(Model(ItemType.GAME_BOOSTER))
            list.add(Model(ItemType.DIVIDER, topDivider))
            // This uses the same key and window class as the PFS row in the "other" section, so
            // either placement describes the same window.
            list.add(Model(ItemType.FLOATING_ITEM, FloatingModel(key = "key_floating_pfs",
                floatingClass = FloatingPfsWindow::class.java,
                icon = R.drawable.ic_list_pfs,
                title = getString(R.string.title_pfs),
                content = getString(R.string.subtitle_pfs))))
            // This larger divider closes the section, unlike the shared topDivider used between
            // items.
            list.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 16f))))
        }

        // The CPU section has four window items, each preceded by the shared topDivider.
        list.add(Model(ItemType.TITLE, getString(R.string.title_cpu_monitor)))
        list.add(Model(ItemType.DIVIDER, topDivider))
        list.add(Model(ItemType.FLOATING_ITEM, FloatingModel(key = "key_floating_cpu_temp",
            floatingClass = FloatingCpuTempWindow::class.java,
            icon = R.drawable.ic_list_cpu_temp,
            title = getString(R.string.title_cpu_temp),
            content = getString(R.string.subtitle_cpu_temp))))
        list.add(Model(ItemType.DIVIDER, topDivider))
        list.add(Model(ItemType.FLOATING_ITEM, FloatingModel(key = "key_floating_cpu_usage",
            floatingClass = FloatingCpuUsageWindow::class.java,
            icon = R.drawable.ic_list_cpu_usage,
            title = getString(R.string.title_cpu_usage),
            content = getString(R.string.subtitle_cpu_usage))))
        list.add(Model(ItemType.DIVIDER, topDivider))
        list.add(Model(ItemType.FLOATING_ITEM, FloatingModel(key = "key_floating_cpu_progress",
            floatingClass = FloatingCpuProgressWindow::class.java,
            icon = R.drawable.ic_list_cpu_progress,
            title = getString(R.string.title_cpu_progress),
            content = getString(R.string.subtitle_cpu_progress))))
        list.add(Model(ItemType.DIVIDER, topDivider))
        list.add(Model(ItemType.FLOATING_ITEM, FloatingModel(key = "key_floating_cpu_curve",
            floatingClass = FloatingCpuCurveWindow::class.java,
            icon = R.drawable.ic_list_cpu_curve,
            title = getString(R.string.title_cpu_curve),
            content = getString(R.string.subtitle_cpu_curve))))
        list.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(1, 16f))))

        // The battery section repeats the same title, divider and item pattern with two windows.
        list.add(Model(ItemType.TITLE, getString(R.string.title_battery_monitor)))
        list.add(Model(ItemType.DIVIDER, topDivider))
        list.add(Model(ItemType.FLOATING_ITEM, FloatingModel(key = "key_floating_battery_level",
            floatingClass = FloatingBatteryLevel::class.java,
            icon = R.drawable.ic_list_battery_normal,
            title = getString(R.string.title_battery_level),
            content = getString(R.string.subtitle_battery_level))))
        list.add(Model(ItemType.DIVIDER, topDivider))
        list.add(Model(ItemType.FLOATING_ITEM, FloatingModel(key = "key_floating_battery_temp",
            floatingClass = FloatingBatteryTemp::class.java,
            icon = R.drawable.ic_list_cpu_temp,
            title = getString(R.string.title_battery_temp),
            content = getString(R.string.subtitle_battery_temp))))
        // This size is derived from the system display metrics instead of ViewUtils. At a density
        // of 2.0, applyDimension turns 16 dip into 32f, and DimenUtils.roundPx turns that into the
        // pixel size.
        list.add(Model(ItemType.DIVIDER, DividerItem(
                DimenUtils.roundPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics)))))

        list.add(Model(ItemType.TITLE, getString(R.string.title_other_floating)))
        // PFS is listed here only when the game booster branch above did not add it.
        if (context?.packageName != "com.example.game.booster.lite" && context?.packageName != "com.example.game.booster.pro") {
            list.add(Model(ItemType.DIVIDER, topDivider))
            list.add(Model(ItemType.FLOATING_ITEM, FloatingModel(key = "key_floating_pfs",
                floatingClass = FloatingPfsWindow::class.java,
                icon = R.drawable.ic_list_pfs,
                title = getString(R.string.title_pfs),
                content = getString(R.string.subtitle_pfs))))
        }
        list.add(Model(ItemType.DIVIDER, topDivider))
        list.add(Model(ItemType.FLOATING_ITEM, FloatingModel(key = "key_floating_monitor",
            floatingClass = FloatingMonitor::class.java,
            icon = R.drawable.ic_list_monitor,
            title = getString(R.string.title_monitor),
            content = getString(R.string.subtitle_monitor))))
        list.add(Model(ItemType.DIVIDER, topDivider))
        list.add(Model(ItemType.FLOATING_ITEM, FloatingModel(key = "key_floating_ram_usage",
            floatingClass = FloatingRamUsage::class.java,
            icon = R.drawable.ic_list_ram_usage,
            title = getString(R.string.title_ram_used),
            content = getString(R.string.subtitle_ram_used))))

        // This trailing divider leaves space after the last item.
        list.add(Model(ItemType.DIVIDER, DividerItem(spacing)))

        // Assigning the whole list replaces whatever the adapter held before.
        getAdapter().items = list
    }

}
