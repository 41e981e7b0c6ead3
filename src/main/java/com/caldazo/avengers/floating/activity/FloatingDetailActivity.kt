package com.caldazo.avengers.floating.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.battery.TaggedClickListener
import app.presenter.AppPrefs
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeSwitch

/**
 * Settings for one floating window, chosen by floatingModel. The threshold and alarm row appears
 * only for the CPU and battery temperature keys.
 */
class FloatingDetailActivity : FloatingBaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.layout_floating_item
    }

    override fun getWindowClass(): Class<*> {
        return floatingModel.floatingClass
    }

    override fun getPreferenceKey(): String {
        return floatingModel.key
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        updateHeader()
        findViewById<View>(R.id.desc).setOnClickListener(TaggedClickListener(
        6, this)
    )

        if (floatingModel.key == "key_floating_cpu_temp") {
            findViewById<View>(R.id.cpu_temp).visibility = View.VISIBLE
            val textView = findViewById<TextView>(R.id.cpu_temp_threshold)
            val value = AppPrefs.getCpuTempThreshold()
            // -1000 marks a threshold that has not been set
            textView.text = if (AppPrefs.isTempCelsius()) {
                if (value == -1000) "-°C" else "$value°C"
            } else {
                // The threshold is kept in Celsius. Fahrenheit is C * 1.8 + 32, truncated by
                // toLong, e.g. 37.5 gives 99.5 and shows 99°F.
                if (value == -1000) {
                    "-°F"
                } else {
                    "${(value * 1.8 + 32).toLong()}°F"
                }
            }
            // The third argument picks the threshold being edited: 0 here for CPU, 1 in the
            // battery branch.
            findViewById<View>(R.id.cpu_temp_threshold_container).setOnClickListener(
                FloatingInputClickListener(
                    this, textView, 0
            )
            )

            val alarmSwitch = findViewById<ThemeSwitch>(R.id.alarm_switcher)
            // The alarm is off until "temperature_enable_cpu" is saved as true.
            alarmSwitch.isChecked = AppPrefs.prefs?.getBoolean("temperature_enable_cpu", false) ?: false
            alarmSwitch.setOnClickListener(
                TemperatureSwitchListener(
                    alarmSwitch, 0
            )
            )
        } else if (floatingModel.key == "key_floating_battery_temp") {
            // The battery branch reuses the same cpu_temp views and ids, filled from battery
            // values.
            findViewById<View>(R.id.cpu_temp).visibility = View.VISIBLE
            val textView = findViewById<TextView>(R.id.cpu_temp_threshold)
            val value = AppPrefs.getBatteryTempThreshold()
            textView.text = if (AppPrefs.isTempCelsius()) {
                if (value == -1000) "-°C" else "$value°C"
            } else {
                if (value == -1000) {
                    "-°F"
                } else {
                    "${(value * 1.8 + 32).toLong()}°F"
                }
            }
            findViewById<View>(R.id.cpu_temp_threshold_container).setOnClickListener(
                FloatingInputClickListener(
                    this, textView, 1
            )
            )

            val alarmSwitch = findViewById<ThemeSwitch>(R.id.alarm_switcher)
            alarmSwitch.isChecked = AppPrefs.prefs?.getBoolean("temperature_enable_battery", false) ?: false
            alarmSwitch.setOnClickListener(
                TemperatureSwitchListener(
                    alarmSwitch, 1
            )
            )
        } else {
            findViewById<View>(R.id.cpu_temp).visibility = View.GONE
        }
        // Runs after the views above are configured.
        setupClickListeners()
    }
}
