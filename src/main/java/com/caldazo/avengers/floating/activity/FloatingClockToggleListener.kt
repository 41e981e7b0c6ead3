/*
 * Writes one of two clock options to preferences when its switch is clicked: mode 0 stores the
 * 24-hour format and any other mode stores whether seconds are shown. When the activity's window
 * class is the flip clock window and that window has a content view, the FlipClockView inside it
 * is updated and laid out again right away. For any other window class only the pref changes.
 */
package com.caldazo.avengers.floating.activity

import android.view.View
import animation2.FloatingManager
import app.util.ViewUtils
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.avengers.floating.window.FloatingClockFlip
import com.caldazo.walkr.theme.ThemeSwitch
import app.presenter.AppPrefs

class FloatingClockToggleListener(private val toggle: ThemeSwitch,
                                  private val activity: FloatingClockActivity,
                                  private val mode: Int
): View.OnClickListener{

    override fun onClick(v: View?) {

        when (mode) {
            0 -> {
                val checked = toggle.isChecked
                val prefs = AppPrefs.prefs
                if (prefs != null) {
                    ViewUtils.putBooleanPref(prefs, "key_clock_24h", checked)
                }
                // Only the flip clock window shows the change live
                if (activity.getWindowClass() == FloatingClockFlip::class.java) {
                    // Returns quietly when the window has no content view, for example when it is
                    // not showing.
                    val window = FloatingManager.getContentView(activity.getWindowClass()) ?: return
                    val clock = window.findViewById<FlipClockView>(R.id.flip_clock_view)
                    // Reads the value back from AppPrefs instead of using checked, and skips the
                    // relayout when the clock already matches.
                    if (clock.show24h != AppPrefs.isClock24h()) {
                        clock.setShow24h(AppPrefs.isClock24h())
                        clock.updateLayout()
                    }
                }
            }

            else -> {
                val checked = toggle.isChecked
                val prefs = AppPrefs.prefs
                if (prefs != null) {
                    ViewUtils.putBooleanPref(prefs, "key_clock_second", checked)
                }
                if (activity.getWindowClass() == FloatingClockFlip::class.java) {
                    val window = FloatingManager.getContentView(activity.getWindowClass()) ?: return
                    val clock = window.findViewById<FlipClockView>(R.id.flip_clock_view)
                    // Unlike the 24-hour branch, this always sets the value and lays the clock out
                    // again.
                    clock.setShowSecond(AppPrefs.isClockSecond())
                    clock.updateLayout()
                }
            }
        }

    }
}
