/*
 * Keeps one broadcast receiver on the app context, registered when the first listener arrives and
 * unregistered when the last leaves. Each power broadcast becomes a charging flag that goes to
 * every listener.
 */
package com.caldazo.boat.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.state.ThemeManager

/**
 * Tells its listeners when a charger is plugged in or pulled out (ACTION_POWER_CONNECTED and
 * ACTION_POWER_DISCONNECTED); the receiver is registered while there are listeners.
 */
object ChargeStateManager {
    interface ChargeListener {
        fun onBatteryChanged(charging: Boolean)
    }

    private val listeners = ArrayList<ChargeListener>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any other action, which the filter limits to POWER_DISCONNECTED, reports false.
            val charging = intent.action == Intent.ACTION_POWER_CONNECTED
            // Iterating over a copy lets a listener add or remove listeners from inside its
            // callback.
            for (listener in ArrayList(listeners)) listener.onBatteryChanged(charging)
        }
    }

    fun addListener(listener: ChargeListener) {
        // Duplicates are refused, so one removeListener call fully detaches a listener.
        if (listeners.contains(listener)) return
        if (listeners.isEmpty()) {
            ThemeManager.getAppContext().registerReceiver(receiver, IntentFilter().apply {
                addAction(Intent.ACTION_POWER_CONNECTED)
                addAction(Intent.ACTION_POWER_DISCONNECTED)
            })
        }
        listeners.add(listener)
    }

    fun removeListener(listener: ChargeListener) {
        // remove gives false for an unknown listener, so nothing is unregistered in that case.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            ThemeManager.getAppContext().unregisterReceiver(receiver)
        }
    }
}
