/*
 * Handles battery-change broadcasts by storing the parsed battery info in DeviceManager and
 * notifying each registered listener. When the battery alarm is enabled and the threshold is
 * exceeded, it also posts a throttled temperature popup to the main thread.
 */
package com.caldazo.avengers.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.callbacks.ActionRunnable
import com.caldazo.walkr.popup.PopMenuTask
import app.presenter.AppPrefs as TemperatureConfig
import app.presenter.AppPrefs
import app.state.ThemeManager
import utils.MainHandler

class BatteryReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BATTERY_CHANGED == intent.action) { // battery info changed
            DeviceManager.batteryInfo = DeviceManager.parseBatteryInfo(intent)
            // Iterates over a copy, so listeners that unregister during the callback do not modify
            // the list being looped.
            DeviceManager.batteryListeners.toList().forEach { it.onResult(DeviceManager.batteryInfo) }
            val batteryTemp = DeviceManager.batteryInfo.temperature
            // Alarms at most once per five minutes (300000 ms) since lastBatteryAlarmTime.
            if ((AppPrefs.preferences?.getBoolean("temperature_enable_battery", false) ?: false) && batteryTemp > TemperatureConfig.getBatteryTempThreshold() &&
                System.currentTimeMillis() - TemperatureConfig.lastBatteryAlarmTime > 5 * 60 * 1000) {
                TemperatureConfig.lastBatteryAlarmTime = System.currentTimeMillis()
                // A temperature of -1000 is shown as a dash, and Fahrenheit is truncated, so 40 °C
                // becomes 104 °F.
                val popup = PopMenuTask(3, ThemeManager.getAppContext().getString(2131624650) + ": " + (if (TemperatureConfig.isTempCelsius())
                    (if (batteryTemp == -1000) "-°C" else batteryTemp.toString() + "°C")
                else
                    (if (batteryTemp == -1000) "-°F" else (batteryTemp * 1.8 + 32).toLong().toString() + "°F")))
                MainHandler.handler.post(ActionRunnable(9, popup))
            }
        }
    }

}
