/*
 * Draws the preview of a 4x2 battery information widget: the level as text, progress bar and icon
 * in the widget's accent color, plus six labeled lines for charge state, temperature, health,
 * power source, technology and status from CpuManager. Theme mode and color index are read
 * straight from preferences keyed by appWidgetId. supportsShape and supportsDarkMode both return
 * false. Preview refresh is delegated to WidgetUpdater.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import util.MathUtil
import app.presenter.AppPrefs as AppPreferences
import com.caldazo.walkr.util.ThemeColors

class WidgetInformation4x2BatActivity : WidgetConfigCommonActivity() {
    override fun getExtraLayoutId(): Int = R.layout.widget_information_bat

    override fun supportsShape(): Boolean = false
    override fun supportsDarkMode(): Boolean = false

    override fun refreshPreview() {
        WidgetUpdater.refreshBatPreview(this, appWidgetId)
    }

    override fun bindWidgetPreview() {
        val bgRoot = findViewById<ThemeRectRelativeLayout>(R.id.bg_panel)
        val tvBatLevel = findViewById<ThemeTextView>(R.id.bat_level)
        val bat = findViewById<ThemeProgressbar>(R.id.bat_progress)
        val batIconBg = findViewById<ThemeRectRelativeLayout>(R.id.bat_icon_bg)
        val icon = findViewById<ThemeIcon>(R.id.bat_icon)

        // The key carries the widget id, so each placed widget keeps its own mode; a missing key
        // or null preferences gives 0, the first color of each pair.
        val darkMode = AppPreferences.preferences?.getInt(
                "widget_dark_mode_$appWidgetId", 0) ?: 0
        val innerPanelColor = if (darkMode == 0) -0xd0a07 else -0xecebea
        val innerTextColor = if (darkMode == 0) -0xc3bdb6 else -0x333334
        if (darkMode == 0) {
            bgRoot.setFixedColor(-0x1)
        } else {
            bgRoot.setFixedColor(-0xdfdedc)
        }
        // The color index falls back to 0 in the same way when the key or preferences is missing.
        val colorIndex = AppPreferences.preferences?.getInt("widget_theme_color_$appWidgetId", 0) ?: 0
        val accentColor = ThemeColors.getThemeColor(colorIndex)

        // The level is read once here and used for both the percentage text and the bar.
        val batLevel = CpuManager.batteryStatus.level

        tvBatLevel.text = "${batLevel}%"
        tvBatLevel.setFixedColor(accentColor)
        icon.setFixedColor(accentColor)
        bat.setBackgroundFixColor(innerPanelColor)
        bat.setFixedColor(accentColor)
        bat.setProgress(batLevel)
        batIconBg.setFixedColor(innerPanelColor)

        val batStatus = findViewById<ThemeTextView>(R.id.batStatus)
        batStatus.text = "${getString(R.string.bat_statu)}: ${CpuManager.getChargeState(batStatus.context)}"
        batStatus.setFixedColor(innerTextColor)

        val batTemp = findViewById<ThemeTextView>(R.id.batTemp)
        val temp = CpuManager.batteryStatus.temperature
        val tempText = if (AppPreferences.isTempCelsius()) {
            // A temperature of -1000 shows only a dash with the unit; any other value goes through
            // MathUtil.withSuffix.
            if (temp == -1000) "-°C" else "${MathUtil.withSuffix(temp, "°C")}"
        } else {
            // The Celsius value is converted and then truncated by toLong: 25 gives 77.0 and so
            // 77, while 36 gives 96.8 and so 96.
            if (temp == -1000) "-°F" else "${(temp * 1.8 + 32).toLong()}°F"
        }
        batTemp.text = "${getString(R.string.bat_temp)}: $tempText"
        batTemp.setFixedColor(innerTextColor)

        val batHealth = findViewById<ThemeTextView>(R.id.batHealth)
        batHealth.text = "${getString(R.string.bat_health)}: ${CpuManager.getBatteryHealth(batHealth.context)}"
        batHealth.setFixedColor(innerTextColor)

        val batPlugged = findViewById<ThemeTextView>(R.id.batPlugged)
        batPlugged.text = "${getString(R.string.bat_plugged)}: ${CpuManager.getPowerSource(batPlugged.context)}"
        batPlugged.setFixedColor(innerTextColor)

        val batTechnicalName = findViewById<ThemeTextView>(R.id.batTechnicalName)
        batTechnicalName.text = "${getString(R.string.bat_technology)}: ${CpuManager.getTechnology()}"
        batTechnicalName.setFixedColor(innerTextColor)

        val batVoltage = findViewById<ThemeTextView>(R.id.batVoltage)
        batVoltage.text = "${getString(R.string.bat_status)}: ${CpuManager.getBatteryStatus(batVoltage.context)}"
        batVoltage.setFixedColor(innerTextColor)
    }

}
