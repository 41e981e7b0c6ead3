/*
 * Builds the device information screen as one flat list of Models that is handed to the adapter in
 * a single assignment. It starts with a device title and build identifiers, followed by device,
 * monitor and status cards. Next comes a system section with OS and runtime values, then a display
 * section whose values are read from AppManager after refreshing it with the activity. Dividers
 * separate the sections and a final spacer ends the list. The order of adds is the display order,
 * so moving an add moves its row on screen.
 */
package com.caldazo.avengers.game

import android.os.Build
import app.presenter.AppPrefs
import app.model.Model
import app.presenter.ItemType
import app.presenter.PresenterFactory
import app.util.ViewUtils
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.BaseListFragment
import divider.DividerItem
import app.locale.LocaleUtils

class GameMonitorFragment : BaseListFragment() {
    override fun createAdapter(): PresenterFactory {
        return PresenterFactory(0)
    }

    override fun afterSetup() {
        // requireActivity throws if the fragment is not attached, so this setup must run only
        // while it is attached.
        val activity = requireActivity()
        val items = ArrayList<Model>()

        val deviceName = AppManager.getDeviceName()
        // The header text comes from AppManager's device name rather than from a resource string.
        items.add(Model(ItemType.TITLE, deviceName))
        items.add(Model(ItemType.INFO, getString(2131624212), Build.MODEL))
        items.add(Model(ItemType.INFO, getString(2131624211), Build.MANUFACTURER))
        items.add(Model(ItemType.INFO, getString(2131624204), Build.BRAND))
        items.add(Model(ItemType.INFO, getString(2131624206), Build.HARDWARE))
        items.add(Model(ItemType.INFO, getString(2131624205), Build.PRODUCT))
        items.add(Model(ItemType.INFO, getString(2131624203), Build.BOARD))
        
        val dividerHeight16 = ViewUtils.toPixelSize(1, 16f)
        items.add(Model(ItemType.DIVIDER, DividerItem(dividerHeight16)))
        // Card entries carry only an item type, with no extra payload.
        items.add(Model(ItemType.DEVICE_CARD))

        items.add(Model(ItemType.TITLE, getString(2131624005)))
        items.add(Model(ItemType.MONITOR_CARD))

        items.add(Model(ItemType.TITLE, getString(2131624403)))
        items.add(Model(ItemType.STATUS_CARD))
        
        val dividerHeight16_2 = ViewUtils.toPixelSize(1, 16f)
        items.add(Model(ItemType.DIVIDER, DividerItem(dividerHeight16_2)))
        items.add(Model(ItemType.TITLE, getString(2131624210)))
        
        val dividerHeight6 = ViewUtils.toPixelSize(1, 6f)
        items.add(Model(ItemType.DIVIDER, DividerItem(dividerHeight6)))
        items.add(Model(ItemType.INFO, getString(2131624246), AppManager.getAndroidVersion()))
        // SDK_INT is converted to text, like the other values passed to INFO rows here.
        items.add(Model(ItemType.INFO, getString(2131624238), Build.VERSION.SDK_INT.toString()))
        items.add(Model(ItemType.INFO, getString(2131624240), Build.DISPLAY))
        items.add(Model(ItemType.INFO, getString(2131624239), Build.ID))
        items.add(Model(ItemType.INFO, getString(2131624244), Build.VERSION.SECURITY_PATCH))
        
        items.add(Model(ItemType.INFO, getString(2131624243), LocaleUtils.displayLocaleName))
        
        items.add(Model(ItemType.INFO_LONG, getString(2131624245), AppManager.getBuildInfo()))
        // These system properties may be null, in which case "unknown" is shown.
        items.add(Model(ItemType.INFO, getString(2131624241), System.getProperty("java.vm.version") ?: "unknown"))
        items.add(Model(ItemType.INFO_LONG, getString(2131624242), System.getProperty("os.version") ?: "unknown"))
        
        val dividerHeight16_3 = ViewUtils.toPixelSize(1, 16f)
        items.add(Model(ItemType.DIVIDER, DividerItem(dividerHeight16_3)))

        items.add(Model(ItemType.TITLE, getString(2131624208)))
        
        val dividerHeight6_2 = ViewUtils.toPixelSize(1, 6f)
        items.add(Model(ItemType.DIVIDER, DividerItem(dividerHeight6_2)))
        // Display values are refreshed from the activity before each read
        items.add(Model(ItemType.INFO, getString(2131624220), run {
            AppManager.updateDisplayInfo(activity)
            val screenWidth = AppManager.screenWidth
            // The row reads as width x height followed by a unit string, for example 1080 x 2400
            // and then that string.
            AppManager.updateDisplayInfo(activity)
            "$screenWidth x ${AppManager.screenHeight} ${getString(2131624214)}"
        }))
        items.add(Model(ItemType.INFO, getString(2131624216), run {
            AppManager.updateDisplayInfo(activity)
            "${AppManager.densityDpi} dpi"
        }))
        items.add(Model(ItemType.INFO, getString(2131624215), run {
            AppManager.updateDisplayInfo(activity)
            val xDpi = AppManager.xDpi
            AppManager.updateDisplayInfo(activity)
            "x: $xDpi dpi | y: ${AppManager.yDpi} dpi"
        }))
        items.add(Model(ItemType.INFO, getString(2131624221), run {
            AppManager.updateDisplayInfo(activity)
            "${AppManager.refreshRate} ${getString(2131624207)}"
        }))
        items.add(Model(ItemType.INFO, getString(2131624218), run {
            AppManager.updateDisplayInfo(activity)
            AppManager.physicalSize
        }))
        items.add(Model(ItemType.INFO, getString(2131624223), run {
            AppManager.updateDisplayInfo(activity)
            AppManager.screenRatio
        }))
        items.add(Model(ItemType.INFO, getString(2131624219), run {
            AppManager.updateDisplayInfo(activity)
            AppManager.cutout
        }))
        items.add(Model(ItemType.INFO_LONG, getString(2131624222), run {
            AppManager.updateDisplayInfo(activity)
            AppManager.hdrSupport
        }))
        // Wide-color values are queried only on API 26 and above, and the row is added only when
        // AppManager reports wide color; otherwise the display section has no such row.
        if (Build.VERSION.SDK_INT >= 26) {
            AppManager.updateDisplayInfo(activity)
            if (AppManager.hasWideColor) {
                items.add(Model(ItemType.INFO_LONG, getString(2131624217), run {
                    AppManager.updateDisplayInfo(activity)
                    AppManager.wideColorProfile
                }))
            }
        }
        
        val dividerHeight16_4 = ViewUtils.toPixelSize(1, 16f)
        items.add(Model(ItemType.DIVIDER, DividerItem(dividerHeight16_4)))

        // End Spacer
        val bottomPadding = if (AppPrefs.context().packageName == "com.caldazo.marvel") {
            ViewUtils.toPixelSize(1, 120f)
        } else {
            ViewUtils.toPixelSize(1, 30f)
        }
        items.add(Model(ItemType.DIVIDER, DividerItem(bottomPadding)))

        // The adapter receives the finished list in one assignment, after every row has been
        // built.
        getAdapter().items = items
    }
}
