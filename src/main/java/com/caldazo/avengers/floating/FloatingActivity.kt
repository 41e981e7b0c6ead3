/*
 * Screen that lists the floating-window types as one flat list of Model items, built in display
 * order and handed to the adapter in a single assignment. afterSetup adds an optional ad, a
 * spacer, and then titled sections. Inside a section, a row divider comes before each entry, and
 * wider spacer dividers separate the sections. The package name decides whether an ad unit is
 * shown and which section holds the PFS entry, so that entry appears exactly once in every build.
 */
package com.caldazo.avengers.floating

import app.lifecycle.AdConfig
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.TextView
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
import com.caldazo.walkr.base.BaseListActivity
import common.DimenUtils
import divider.DividerItem
import app.battery.TaggedClickListener
import app.model.Model
import app.presenter.ItemType
import app.presenter.PresenterFactory
import app.state.ThemeManager
import app.util.ViewUtils

class FloatingActivity : BaseListActivity() {
    override fun getContentLayoutId(): Int = R.layout.view_float_sections

    override fun getCardColor(): Int = ThemeManager.backgroundColor

    override fun getBackgroundColor(): Int = ThemeManager.backgroundColor

    override fun createAdapter(): PresenterFactory = PresenterFactory(0)

    override fun setupExtras() {
        findViewById<View>(R.id.back).setOnClickListener(TaggedClickListener(4, this))
        findViewById<TextView>(R.id.title).text = "FLOATING WINDOW"
    }

    override fun afterSetup() {
        // Pixel sizes converted from dp: 32 and 66 for the row divider's edges, and 16 reused for
        // the ad margins and the divider.
        val edgeLeft = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 32f)
        val edgeRight = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 66f)
        val short16 = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        // `base` = the divider placed between rows.
        val base = DividerItem(edgeLeft, true, edgeRight, short16)

        val items = ArrayList<Model>()

        // The ad row is added only when adUnitId returns a unit. For "com.example.stark" it
        // becomes the first item, above the spacer. For any package not listed in adUnitId there
        // is no ad, and the list starts with the spacer.
        adUnitId()?.let { adUnit ->
            items.add(Model(
                    ItemType.AD,
                    AdConfig(adUnit, short16, short16, ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 8f)),
            ))
        }

        // Add small space for first section.
        items.add(Model(ItemType.SPACER))

        // Pro and Lite builds list the PFS window in a section of its own.
        val isTurboApp = packageName == "com.example.game.booster.lite" || packageName == "com.example.game.booster.pro"
        // True only for the Lite and Pro package names. These builds get a top section titled
        // menu_float_window that holds only the PFS entry.
        if (isTurboApp) {
            items.add(Model(
                    ItemType.TITLE,
                    getString(R.string.menu_float_window),
            ))
            // A divider, a small spacer and another divider sit between the title and the entry in
            // this section, unlike the later sections, which use a single divider.
            items.add(Model(ItemType.DIVIDER, base))
            items.add(Model(ItemType.SPACER_SMALL))
            items.add(Model(ItemType.DIVIDER, base))
            items.add(Model(
                    ItemType.MODEL,
                    FloatingModel("key_floating_pfs", FloatingPfsWindow::class.java, R.drawable.ic_pfs, getString(R.string.floatwindow_pfs_title), getString(R.string.floatwindow_pfs_summary)),
            ))
            // Add a section divider.
            items.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16f))))
        }

        // CPU section: four entries (temperature, usage, progress, curve), each preceded by the
        // shared row divider.
        items.add(Model(
                ItemType.TITLE,
                getString(R.string.menu_cpu),
        ))
        items.add(Model(ItemType.DIVIDER, base))

        // The first argument is a string key that is distinct for each entry. "key_floating_pfs"
        // is written in two places, but only one of those branches runs for a given package.
        items.add(Model(
                ItemType.MODEL,
                FloatingModel("key_floating_cpu_temp", FloatingCpuTempWindow::class.java, R.drawable.ic_temp, getString(R.string.floatwindow_cpu_title), getString(R.string.floatwindow_cpu_summary)),
        ))
        items.add(Model(ItemType.DIVIDER, base))
        items.add(Model(
                ItemType.MODEL,
                FloatingModel("key_floating_cpu_usage", FloatingCpuUsageWindow::class.java, R.drawable.ic_cpu_usage, getString(R.string.floatwindow_cpu_usage_title), getString(R.string.floatwindow_cpu_usage_summary)),
        ))
        items.add(Model(ItemType.DIVIDER, base))
        items.add(Model(
                ItemType.MODEL,
                FloatingModel(
                    "key_floating_cpu_progress", FloatingCpuProgressWindow::class.java,
                    R.drawable.ic_progress,
                    getString(R.string.floatwindow_cpu_progress_title),
                    getString(R.string.floatwindow_cpu_progress_summary)
                ),
        ))
        items.add(Model(ItemType.DIVIDER, base))
        items.add(Model(
                ItemType.MODEL,
                FloatingModel("key_floating_cpu_curve", FloatingCpuCurveWindow::class.java, R.drawable.ic_curve, getString(R.string.floatwindow_cpu_curve_title), getString(R.string.floatwindow_cpu_curve_summary)),
        ))

        // Add a section divider.
        items.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 16f))))

        // Battery section with two entries, level and temperature. Its closing divider derives
        // 16dp from the system display metrics instead of ViewUtils.
        items.add(Model(
                ItemType.TITLE,
                getString(R.string.menu_battery),
        ))
        items.add(Model(ItemType.DIVIDER, base))
        items.add(Model(
                ItemType.MODEL,
                FloatingModel("key_floating_battery_level", FloatingBatteryLevel::class.java, R.drawable.ic_percent, getString(R.string.floatwindow_battery_level_title), getString(R.string.floatwindow_battery_level_summary)),
        ))
        items.add(Model(ItemType.DIVIDER, base))
        items.add(Model(
                ItemType.MODEL,
                FloatingModel("key_floating_battery_temp", FloatingBatteryTemp::class.java, R.drawable.ic_temp, getString(R.string.floatwindow_battery_temp_title), getString(R.string.floatwindow_battery_temp_summary)),
        ))
        // Add a section divider.
        items.add(Model(
                ItemType.DIVIDER,
                DividerItem(DimenUtils.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics))),
        ))

        // Memory section. The PFS entry leads it only outside the Lite and Pro builds.
        items.add(Model(
                ItemType.TITLE,
                getString(R.string.floatwindow_group_memory),
        ))
        // Pro and Lite builds already listed the PFS window above.
        if (packageName != "com.example.game.booster.lite" && packageName != "com.example.game.booster.pro") {
            // This branch runs exactly when isTurboApp is false, the complement of the top
            // section, so PFS is listed once in either case.
            items.add(Model(ItemType.DIVIDER, base))
            items.add(Model(
                    ItemType.MODEL,
                    FloatingModel("key_floating_pfs", FloatingPfsWindow::class.java, R.drawable.ic_pfs, getString(R.string.floatwindow_pfs_title), getString(R.string.floatwindow_pfs_summary)),
            ))
        }

        items.add(Model(ItemType.DIVIDER, base))
        items.add(Model(
                ItemType.MODEL,
                FloatingModel("key_floating_monitor", FloatingMonitor::class.java, R.drawable.ic_memory, getString(R.string.floatwindow_monitor_title), getString(R.string.floatwindow_monitor_summary)),
        ))
        items.add(Model(ItemType.DIVIDER, base))
        items.add(Model(
                ItemType.MODEL,
                FloatingModel("key_floating_ram_usage", FloatingRamUsage::class.java, R.drawable.ic_ram, getString(R.string.floatwindow_ram_usage_title), getString(R.string.floatwindow_ram_usage_summary)),
        ))
        // A trailing 30dp divider leaves space after the last entry.
        items.add(Model(ItemType.DIVIDER, DividerItem(ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 30f))))

        // The list is assigned only after it is complete, so the adapter receives the final order
        // in one step.
        getAdapter().items = items
    }

    /**
     * App-specific banner ad unit, or null where no banner is shown.
     */
    private fun adUnitId(): String? = when (packageName) {
        "com.example.stark" -> "YOUR_AD_UNIT_ID_STARK"
        "com.example.hulk" -> "YOUR_AD_UNIT_ID_HULK"
        "com.example.captain" -> "YOUR_AD_UNIT_ID_CAPTAIN"
        else -> null
    }
}
