/*
 * Reads the battery without keeping a receiver: registerReceiver with a null receiver only returns
 * the last sticky ACTION_BATTERY_CHANGED intent. DeviceManager.parseBatteryInfo turns that intent
 * into fields, which are copied one by one into a new MarvelModel.BatteryInfo. Each call builds a
 * fresh object, so callers hold a snapshot that later broadcasts don't change.
 */
package com.caldazo.avengers.manager

import android.content.Intent
import android.content.IntentFilter
import com.caldazo.avengers.BaseApplication
import com.caldazo.avengers.model.MarvelModel

/** The battery as the oldest battery card shows it, from the last (sticky) battery broadcast. */
object BatteryInfoManager {

    /** Null when the system has sent no battery broadcast yet. */
    @JvmStatic
    fun getBatteryInfo(): MarvelModel.BatteryInfo? {
        val intent = BaseApplication.getInstance()
            .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return null
        val battery = DeviceManager.parseBatteryInfo(intent)
        return MarvelModel.BatteryInfo().apply {
            level = battery.level
            scale = battery.scale
            status = battery.status
            health = battery.health
            plugged = battery.plugged
            temperature = battery.temp
            voltage = battery.voltage
            technology = battery.technology
        }
    }
}
