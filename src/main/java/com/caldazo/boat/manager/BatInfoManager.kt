/*
 * Keeps the latest battery state from the system's ACTION_BATTERY_CHANGED broadcast and passes it
 * to listeners. The first addBatteryListener call runs start(), which also starts the base loop
 * and registers a receiver. That receiver parses each broadcast into a BatteryInfo, stores it and
 * notifies every listener. Before start(), each read of batteryInfo parses the sticky broadcast
 * again.
 */
package com.caldazo.boat.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import battery.BatteryInfo
import com.caldazo.walkr.theme.ThemeManager

object BatInfoManager : BaseManager() {
    interface BatteryListener {
        fun onBatteryChanged(batteryInfo: BatteryInfo)
    }

    val instance: BatInfoManager
        get() = this

    private val batteryListeners = ArrayList<BatteryListener>()
    var batteryInfo = BatteryInfo()
        get() {
            // Until start() registers the receiver, a read takes the last (sticky) battery broadcast.
            if (status != Status.RUNNING) {
                ThemeManager.getInstance().getAppContext()
                    .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let { field = parseIntent(it) }
            }
            return field
        }

    /**
     * Assigns the field first, so listeners and later reads of batteryInfo see the same parsed
     * value.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                batteryInfo = parseIntent(intent)
                for (listener in batteryListeners) {
                    listener.onBatteryChanged(batteryInfo)
                }
            }
        }
    }

    /**
     * Missing extras fall back to 0, except health and status, which use the UNKNOWN constants,
     * and technology, which becomes an empty string.
     */
    private fun parseIntent(intent: Intent): BatteryInfo {
        return BatteryInfo().apply {
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
            technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""
            // The extra is in tenths of a degree Celsius, and integer division truncates: 315
            // becomes 31.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10

            // Gives a fraction, not a percentage: a level of 45 on a scale of 100 gives 0.45.
            percent = level.toFloat() / scale
        }
    }

    override fun start() {
        super.start()

        // registerReceiver returns the current sticky intent, so batteryInfo is filled at once
        // instead of waiting for the next broadcast.
        val intent = ThemeManager.getInstance().getAppContext()
            .registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        if (intent != null) batteryInfo = parseIntent(intent)
    }

    fun addBatteryListener(batteryListener: BatteryListener) {
        // The receiver is registered by start(), once.
        if (status != Status.RUNNING) start()
        // Skipping duplicates keeps a listener from being notified twice per broadcast.
        if (!batteryListeners.contains(batteryListener)) {
            batteryListeners.add(batteryListener)
        }
    }

    fun removeBatteryListener(batteryListener: BatteryListener) {
        if (batteryListeners.contains(batteryListener)) {
            batteryListeners.remove(batteryListener)
        }
    }
}
