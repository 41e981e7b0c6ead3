package com.caldazo.avengers.manager

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.caldazo.avengers.BaseApplication
import com.caldazo.avengers.model.MarvelModel

/** The battery as the oldest battery card shows it, from the last (sticky) battery broadcast. */
object BatteryInfoManager {

    /** Null when the system has sent no battery broadcast yet. */
    @JvmStatic
    fun getBatteryInfo(): MarvelModel.BatteryInfo? {
        val intent = BaseApplication.getInstance()
            .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return null
        return MarvelModel.BatteryInfo().apply {
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
            // tenths of a degree: 315 is 31 degrees
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
            technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""
        }
    }
}
