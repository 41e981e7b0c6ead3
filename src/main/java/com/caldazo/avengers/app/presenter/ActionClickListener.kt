/*
 * Turns a view click into one of several actions, chosen by an integer kind given when the
 * listener is built. Each branch casts subject and data to the types it expects, so the caller
 * must pair kind with matching objects or the cast throws ClassCastException. The branches open
 * app detail or app list screens, show popup menus and value pickers for floating windows, select
 * a timer duration, toggle floating stat views, handle popup menu picks, launch a growth app, or
 * pass a click on after a one-second guard. The timer branch writes the duration preference and
 * AppPrefs.startTime before a flip clock window reads them back.
 */
package com.caldazo.avengers.app.presenter

import android.content.Intent
import android.view.View
import android.widget.TextView
import animation2.FloatingManager
import animation2.FloatingTheme
import animation2.FloatingTipViewModel
import app.battery.CardPresenter
import com.caldazo.avengers.R
import com.caldazo.avengers.app.AppDetailActivity
import com.caldazo.avengers.app.AppListActivity
import com.caldazo.avengers.floating.activity.FloatingActionHandler
import com.caldazo.avengers.floating.activity.FloatingAssistantActivity
import com.caldazo.avengers.floating.activity.FloatingBaseActivity
import com.caldazo.avengers.floating.activity.FloatingPopMenuListener
import com.caldazo.avengers.floating.activity.FloatingTimerActivity
import com.caldazo.avengers.floating.presenter.FloatingWidgetPresenter
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.avengers.floating.window.FloatingTimerFlip
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.popup.PopEntry
import com.caldazo.avengers.popup.PopValue
import com.caldazo.walkr.growth.GrowthAppBean
import com.caldazo.walkr.growth.GrowthSheetActivity
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuItemPresenter
import com.caldazo.walkr.popup.PopRunnable
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import app.presenter.AppPrefs as PrefStore
import common.DimenUtils
import app.presenter.AppPrefs
import app.util.ViewUtils

/**
 * subject and data are untyped because their meaning depends on kind; AppItemPresenter and
 * AppManagerItemPresenter build this with kinds 0 and 1.
 */
class ActionClickListener(
    val kind: Int,
    val subject: Any,
    val data: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind not matched below, including negative ones, falls through to the click guard in
        // the else branch.
        when (kind) {
            0 -> {
                // Kinds 0 and 1 differ only in the presenter type; the "app_info" extra carries
                // just the package name, not the AppInfo object.
                val presenter = subject as AppItemPresenter
                val appInfo = data as AppInfo
                val context = presenter.pContext.context()
                val intent = Intent(context, AppDetailActivity::class.java)
                intent.putExtra("app_info", appInfo.packageName)
                presenter.pContext.context().startActivity(intent)
            }

            1 -> {
                val presenter = subject as AppManagerItemPresenter
                val appInfo = data as AppInfo
                val context = presenter.pContext.context()
                val intent = Intent(context, AppDetailActivity::class.java)
                intent.putExtra("app_info", appInfo.packageName)
                presenter.pContext.context().startActivity(intent)
            }

            2 -> {
                // Kinds 2 and 3 are identical; an empty list still starts AppListActivity with an
                // empty "PACKAGE_NAMES" extra.
                val appInfos = subject as List<AppInfo>
                val packageNames = ArrayList<String>()
                for (appInfo in appInfos) {
                    packageNames.add(appInfo.packageName)
                }
                val presenter = data as CardPresenter
                val context = presenter.pContext.context()
                val intent = Intent(context, AppListActivity::class.java)
                intent.putStringArrayListExtra("PACKAGE_NAMES", packageNames)
                presenter.pContext.context().startActivity(intent)
            }

            3 -> {
                val appInfos = subject as List<AppInfo>
                val packageNames = ArrayList<String>()
                for (appInfo in appInfos) {
                    packageNames.add(appInfo.packageName)
                }
                val presenter = data as CardPresenter
                val context = presenter.pContext.context()
                val intent = Intent(context, AppListActivity::class.java)
                intent.putStringArrayListExtra("PACKAGE_NAMES", packageNames)
                presenter.pContext.context().startActivity(intent)
            }

            // The clicked view's tag must be a String holding an integer, or the cast or toInt()
            // throws; kind 7 builds the same menu but passes 1 instead of 0.
            4 -> {
                PopEntry(
                    v.context,
                    FloatingPopMenuListener(
                        (v.tag as String).toInt(),
                        data as FloatingTipViewModel,
                        0
                    )
                ).show((subject as FloatingAssistantActivity), v)
            }

            5 -> {
                val activity = subject as FloatingBaseActivity
                // The current alpha is read under the activity's own preference key, so each
                // floating window keeps its own value.
                val valueInt = AppPrefs.getAlpha(activity.getPreferenceKey())
                val textView = data as TextView
                PopValue(
                    activity,
                    valueInt,
                    10,
                    FloatingActionHandler(0, activity, textView)::invoke
                ).show(activity, v)
            }

            6 -> {
                // The duration is saved and the start time reset before the flip clock below reads
                // them.
                val durationInt = (v.tag as String).toInt()
                val preferences = PrefStore.preferences
                if (preferences != null) {
                    ViewUtils.putIntPref(preferences, "key_timer_duration", durationInt)
                }
                AppPrefs.startTime = System.currentTimeMillis()
                val ids = subject as Array<Int>
                val activity = data as FloatingTimerActivity
                // Reset every duration button, then highlight the tapped one
                for (i in 0 until 12) {
                    // ids must hold at least 12 entries, and each must be a
                    // ThemeRectRelativeLayout whose first child is a ThemeTextView.
                    val rect = activity.findViewById<ThemeRectRelativeLayout>(ids[i])
                    rect.setColorMode(1)
                    val text = rect.getChildAt(0) as ThemeTextView
                    text.setColorMode(5)
                }
                // The tapped button gets the reverse colour pair of the reset ones: background 5
                // and text 0, against background 1 and text 5.
                val rect = v as ThemeRectRelativeLayout
                rect.setColorMode(5)
                val text = rect.getChildAt(0) as ThemeTextView
                text.setColorMode(0)
                // Only a FloatingTimerFlip window is refreshed here, and only when its view and
                // flip clock are found.
                if (activity.getWindowClass() == FloatingTimerFlip::class.java) {
                    val view = FloatingManager.findWindowView(activity.getWindowClass())
                    if (view != null) {
                        val flipClockView =
                            view.findViewById<FlipClockView?>(R.id.flip_clock_view)
                        if (flipClockView != null) {
                            // Both values are read back from AppPrefs after being written above
                            // rather than taken from durationInt.
                            val duration = AppPrefs.getTimerDuration()
                            val startTime = AppPrefs.startTime
                            flipClockView.intervalMinutes = duration
                            flipClockView.startTime = startTime
                            flipClockView.refresh()
                        }
                    }
                }
            }

            7 -> {
                PopEntry(
                    v.context,
                    FloatingPopMenuListener(
                        (v.tag as String).toInt(),
                        data as FloatingTipViewModel,
                        1
                    )
                ).show((subject as FloatingWidgetPresenter).pContext.activity(), v)
            }

            8 -> {
                val view = subject as View
                // The flag is true when the view is currently GONE; kinds 8 to 10 differ only in
                // the preference key passed.
                FloatingTheme.animateSize(view, "key_floating_cpu_temp", view.visibility == View.GONE)
            }

            9 -> {
                val view = subject as View
                FloatingTheme.animateSize(view, "key_floating_cpu_usage", view.visibility == View.GONE)
            }

            10 -> {
                val view = subject as View
                FloatingTheme.animateSize(view, "key_floating_ram_usage", view.visibility == View.GONE)
            }

            11 -> {
                val presenter = subject as PopMenuItemPresenter
                // The item is selected before the listener is called, so selectedValues already
                // includes this tap.
                presenter.popMenu.selectItem(presenter.menuModel)
                val selectAction = data as PopMenu.MenuAction
                if (selectAction == PopMenu.MenuAction.SELECT_MUL) {
                    presenter.popMenu.listener?.onMenuRefresh(presenter.popMenu.selectedValues, presenter.popMenu)
                } else {
                    presenter.popMenu.listener?.onMenuItemSelected(presenter.menuModel, presenter.popMenu)
                    // In single-select mode the menu posts PopRunnable with 1 after 300 ms, once
                    // the listener has been notified.
                    presenter.popMenu.postDelayed(PopRunnable(presenter.popMenu, 1), 300)
                }
            }

            12 -> {
                DimenUtils.gotoApp(
                    v.context,
                    (subject as GrowthAppBean).packageName
                )
                (data as CardPresenter).pContext.activity().finish()
            }

            13 -> {
                DimenUtils.gotoApp(
                    v.context,
                    (subject as GrowthAppBean).packageName
                )
                (data as GrowthSheetActivity).animateClose(0)
            }

            else -> {
                // Ignore clicks repeated within one second
                val time = System.currentTimeMillis()
                // The tag holds the time of the last accepted click as a Long, so it must be null
                // or a Long.
                val view = subject as View
                // For example, with a tag of 5000 a click at 5600 is dropped because 600 < 1000,
                // and one at 6000 is accepted; a dropped click leaves the tag unchanged.
                if (view.tag == null || time - (view.tag as Long) >= 1000) {
                    view.tag = time
                    (data as View.OnClickListener).onClick(v)
                }
            }
        }
    }
}
