/*
 * Updates the floating temperature widget each time a battery reading arrives. It writes the
 * temperature in the chosen unit. When the warning preference is on and the reading is above the
 * threshold, it paints fixed warning colors. isTempWarning records that warning colors were
 * painted, so theme colors are put back once, on the first reading after the warning ends. It
 * reads view and contentView from FloatingBatteryTemp, so those must be set before registration.
 */
package com.caldazo.avengers.floating.window

import animation2.FloatingTheme.applyBatteryTempColors
import animation2.FloatingTheme.setAdaptiveText
import app.presenter.AppPrefs
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.Battery
import com.caldazo.avengers.manager.ScanCallback
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import app.presenter.AppPrefs as SettingsStore
import kotlin.math.roundToInt

class FloatingBatteryListener(val view: FloatingBatteryTemp) : ScanCallback {

    /**
     * Set only by the warning branch and cleared only when theme colors are restored.
     */
    private var isTempWarning = false

    override fun onResult(battery: Battery) {
        val textView = view.contentView
        val temp = battery.temp
        // A temp of -1000 shows as "-" in either unit. For Fahrenheit, 30 becomes 30 * 1.8 + 32 =
        // 86.0, and toLong truncates to "86".
        textView.setAdaptiveText(
            (if (AppPrefs.isTempCelsius())
                if (temp == -1000) "-"
                else temp.toString()
            else
                if (temp == -1000) "-"
                else (temp * 1.8 + 32).toLong().toString())
        )

        // A null preferences object or a missing key counts as off, and the reading must be
        // strictly above the threshold.
        if (SettingsStore.preferences
                ?.getBoolean("temperature_enable_battery", false) == true
            && battery.temp > AppPrefs.getBatteryTempThreshold()
        ) {
            isTempWarning = true
            view.view.findViewById<ThemeRectRelativeLayout>(R.id.battery_temp_container)
                .setFixedColor(((0.3f * 255).roundToInt() shl 24) + 0xF70A62)
            view.view.findViewById<ThemeRectRelativeLayout>(R.id.battery_temp_line)
                .setFixedColor(0xFFF70A62.toInt())
            view.view.findViewById<ThemeTextView>(R.id.content)
                .setFixedColor(0xFFFFFFFF.toInt())
            view.view.findViewById<ThemeIcon>(R.id.battery_temp_icon)
                .setFixedColor(0xFFFFFFFF.toInt())
            // Returning here skips the restore branch, so isTempWarning stays true while the
            // temperature is high.
            return
        }

        if (isTempWarning) {
            isTempWarning = false
            applyBatteryTempColors(view.view)
        }
    }
}
