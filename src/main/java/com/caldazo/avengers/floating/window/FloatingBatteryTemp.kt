/*
 * Shows battery temperature as a floating widget. createView inflates the layout for the stored
 * size and keeps view and contentView for FloatingBatteryListener. It then writes the current
 * temperature, applies theme colors and registers the listener. release unregisters it. The
 * listener writes through those two fields, so they must be assigned before registration.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import animation2.FloatingTheme.applyBatteryTempColors
import animation2.FloatingTheme.setAdaptiveText
import app.presenter.AppPrefs
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager

class FloatingBatteryTemp : FloatingView2 {

    lateinit var view: View
    lateinit var contentView: TextView

    /**
     * Built with this instance at construction, but it gets readings only after createView
     * registers it.
     */
    private val batteryListener = FloatingBatteryListener(this)

    override fun release() {
        AppManager.unregister(batteryListener)
    }

    override fun getTitle(): String {
        return "key_floating_battery_temp"
    }

    override fun createView(context: Context): View {
        // An unknown or missing size uses the normal layout.
        view = when (AppPrefs.getSize("key_floating_battery_temp")) {
            "floating_size_small" -> LayoutInflater.from(context).inflate(R.layout.floating_battery_temp_small, null)
            "floating_size_normal" -> LayoutInflater.from(context).inflate(R.layout.floating_battery_temp_normal, null)
            "floating_size_large" -> LayoutInflater.from(context).inflate(R.layout.floating_battery_temp_large, null)
            "floating_size_x_large" -> LayoutInflater.from(context).inflate(R.layout.floating_battery_temp_xlarge, null)
            "floating_size_xx_large" -> LayoutInflater.from(context).inflate(R.layout.floating_battery_temp_xxlarge, null)
            else -> LayoutInflater.from(context).inflate(R.layout.floating_battery_temp_normal, null)
        }

        contentView = view.findViewById<TextView>(R.id.content)
        val temp = AppManager.battery.temp
        // Formats the value the same way as the listener, with -1000 shown as "-". Only theme
        // colors are applied here, so warning colors can appear only after the listener's first
        // reading.
        contentView.setAdaptiveText(
            if (AppPrefs.isTempCelsius())
                if (temp == -1000) "-"
                else temp.toString()
            else
                if (temp == -1000) "-"
                else (temp * 1.8 + 32).toLong().toString()
        )

        applyBatteryTempColors(view)

        AppManager.register(batteryListener)
        return view
    }
}
