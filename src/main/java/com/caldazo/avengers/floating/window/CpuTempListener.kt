/*
 * Shows each CPU temperature reading as text in the floating window and adds it to the window's
 * curve. It switches the window to a fixed red-and-white alert palette while the CPU temperature
 * alert preference is on and the reading is above the threshold. The highTemp flag records whether
 * the alert colors are applied, so the theme colors are restored once when an alert reading is
 * followed by a normal one.
 */
package com.caldazo.avengers.floating.window

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.ProgressListener
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeRoundImage
import com.caldazo.walkr.theme.ThemeTextView
import java.math.BigDecimal
import kotlin.math.roundToInt
import app.presenter.AppPrefs
import app.presenter.AppPrefs as PrefStore
import animation2.FloatingTheme

class CpuTempListener(val window: FloatingCpuTempWindow) : ProgressListener {
    /**
     * Set to true only when the alert palette is applied, and back to false only when the theme
     * colors are restored.
     */
    var highTemp = false
    override fun onProgress(value: Int) {
        // -1000 marks an unavailable reading
        val text = if (AppPrefs.isTempCelsius()) if (value != -1000) "$value" else "-" else if (value != -1000) { (value * 1.8 + 32).toLong().toString() } else "-"
        FloatingTheme.setAdaptiveText(window.contentView, text)
        // The curve gets the received value, whatever unit the text uses.
        window.curveView.addPrimaryPoint(BigDecimal(value))
        // A null preference store or a missing key counts as disabled, and a reading equal to the
        // threshold does not alert.
        if ((PrefStore.sharedPreferences?.getBoolean("temperature_enable_cpu", false) ?: false) && value > AppPrefs.getCpuTempThreshold()) {
            highTemp = true
            // 30% alpha in the top byte
            val red = (0.3F * 255).roundToInt()
            // 0.3 * 255 = 76.5 rounds to 77 (0x4D), so the color is 0x4DF70A62, the same red as
            // HeadBG but translucent.
            val bgColor = (red shl 24) + 0xF70A62
            window.view.findViewById<ThemeRectRelativeLayout>(R.id.HeadRoot).setFixedColor(bgColor)
            window.view.findViewById<ThemeRectRelativeLayout>(R.id.HeadBG).setFixedColor(0xFFF70A62.toInt())
            window.view.findViewById<ThemeTextView>(R.id.ContentText).setFixedColor(0xFFFFFFFF.toInt())
            window.view.findViewById<ThemeIcon>(R.id.TempIcon).setFixedColor(0xFFFFFFFF.toInt())
            window.view.findViewById<ThemeRoundImage>(R.id.ContentIcon).setFixedColor(0xFFFFFFFF.toInt())
            window.view.findViewById<MathCurveView>(R.id.TempCurveView).setPrimaryColor(0xFFFFFFFF.toInt())
        } else if (highTemp) {
            highTemp = false
            // This runs only on the first normal reading after an alert, so the theme is not
            // reapplied on every update.
            FloatingTheme.applyCpuTempColors(window.view)
        }
    }
}
