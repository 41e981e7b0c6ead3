/*
 * Keeps the battery saver switch and mode in memory and in preferences, and pushes them to
 * BatterySaveManager when either changes or an optimize is requested. Each setter updates its
 * field and preference at once, then launches a main-thread coroutine on the inherited scope that
 * applies the settings on the IO dispatcher before notifying listeners.
 */
package com.caldazo.avengers.manager

import com.caldazo.avengers.battery.BatterySaveManager
import com.caldazo.boat.manager.BaseManager
import com.caldazo.walkr.util.PrefsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BatSaveManager : BaseManager() {

    private val listeners: MutableList<BatSaveListener> = ArrayList()

    /**
     * Read once when the object is first used; later changes come only through setSaverSwitch.
     */
    private var saverSwitch = PrefsHelper.getBoolean("KEY_SAVER_SWITCH", false)

    private var saverMode = PrefsHelper.getString("KEY_SAVER_MODE", "SAVER_MODE_LONG_LIFE")

    fun getSaverMode() = saverMode

    fun getSaverSwitch() = saverSwitch

    fun addListener(listener: BatSaveListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: BatSaveListener) {
        listeners.remove(listener)
    }

    fun setSaverSwitch(saverSwitch: Boolean) {
        this.saverSwitch = saverSwitch
        PrefsHelper.putBoolean("KEY_SAVER_SWITCH", saverSwitch)
        // Listeners run after updateSaveMode returns, so they see applied settings; the switch is
        // reread, so a later call may already have changed it.
        scope.launch(Dispatchers.Main) {
            updateSaveMode()
            listeners.forEach { it.onSwitchChanged(getSaverSwitch()) }
        }
    }

    fun setSaverMode(saverMode: String) {
        this.saverMode = saverMode
        PrefsHelper.putString("KEY_SAVER_MODE", saverMode)
        scope.launch(Dispatchers.Main) {
            updateSaveMode()
            listeners.forEach { it.onModeChanged(saverMode) }
        }
    }

    fun notifyOptimize() {
        scope.launch(Dispatchers.Main) {
            updateSaveMode()
            listeners.forEach { it.onOptimized() }
        }
    }

    // Applies the saver settings off the main thread, through the main version's saver with this
    // object's switch and mode.
    private suspend fun updateSaveMode() {
        withContext(Dispatchers.IO) {
            BatterySaveManager.saverSwitch = saverSwitch
            // A null stored mode falls back to long-life mode.
            BatterySaveManager.mode = saverMode ?: "SAVER_MODE_LONG_LIFE"
            BatterySaveManager.updateSaveMode()
        }
    }

    interface BatSaveListener {
        fun onSwitchChanged(on: Boolean)
        fun onModeChanged(mode: String)
        fun onOptimized()
    }
}
