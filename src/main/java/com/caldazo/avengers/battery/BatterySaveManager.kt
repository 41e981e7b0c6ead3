package com.caldazo.avengers.battery

import app.battery.BatteryItemPresenter
import com.caldazo.avengers.MarvelApp
import app.presenter.AppPrefs
import common.DimenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.ViewUtils

/**
 * Process-wide saver state. The switch and mode are read from prefs once, on first access, and
 * written back on every change.
 */
object BatterySaveManager {

    var mode: String
    var saverSwitch: Boolean = false
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    val listeners = mutableListOf<BatteryItemPresenter>()

    init {
        saverSwitch = AppPrefs.prefs?.getBoolean("KEY_SAVER_SWITCH", false) == true
        // Missing prefs or a missing key fall back to long-life mode, so mode is never null.
        mode = AppPrefs.prefs?.getString("KEY_SAVER_MODE", "SAVER_MODE_LONG_LIFE") ?: "SAVER_MODE_LONG_LIFE"
    }

    suspend fun updateSaveMode() {
        withContext(Dispatchers.Default) {
            // With the switch off, nothing is changed, and turning it off does not restore earlier
            // settings.
            if (saverSwitch) {
                val settings = MarvelApp.instance
                val context = AppPrefs.context().applicationContext!!

                // Bluetooth and haptics stay on only in custom mode when the user enabled them.
                // Every other mode turns them off.
                val bluetooth = when (mode) {
                    "SAVER_MODE_CUSTOM" -> AppPrefs.prefs?.getBoolean("MODE_CUSTOM_BLUETOOTH", false)
                    else -> false
                }
                DimenUtils.setBluetooth(context, bluetooth == true)
                val haptic = when (mode) {
                    "SAVER_MODE_CUSTOM" -> AppPrefs.prefs?.getBoolean("MODE_CUSTOM_HAPTIC", false)
                    else -> false
                }
                DimenUtils.setHaptic(context, haptic == true)

                val feed = when (mode) {
                    "SAVER_MODE_CUSTOM" -> AppPrefs.prefs?.getBoolean("MODE_CUSTOM_HAPTIC", false)
                    else -> false
                }

                DimenUtils.setHapticFeedback(context, feed == true)
                // Mobile data is turned off in every mode.
                DimenUtils.setMobileData(context, false)
                // The presets are fixed: long-life gives 20 and classic gives 50. Any other mode
                // reads the stored custom value, which defaults to 20.
                val brightness = when (mode) {
                    "SAVER_MODE_LONG_LIFE" -> 20
                    "SAVER_MODE_CLASSIC" -> 50
                    else -> AppPrefs.prefs?.getInt("MODE_CUSTOM_BRIGHT", 20)
                }
                DimenUtils.setBrightness(context, brightness ?: 20)
                val timeOut = when (mode) {
                    "SAVER_MODE_LONG_LIFE" -> 15
                    "SAVER_MODE_CLASSIC" -> 30
                    else -> AppPrefs.prefs?.getInt("MODE_CUSTOM_TIME_OUT", 15)
                }
                DimenUtils.setScreenTimeout(context, timeOut ?: 15)
                val mute = when (mode) {
                    "SAVER_MODE_CUSTOM" -> AppPrefs.prefs?.getBoolean("MODE_CUSTOM_MUTE", true)
                    else -> true
                }

                // Mute defaults to true, so sound stays muted unless custom mode stored false.
                DimenUtils.setMute(context, mute ?: true)
            }
        }
    }

    fun open(state: Boolean) {
        saverSwitch = state
        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "KEY_SAVER_SWITCH", state) }
        // Settings are applied off the main thread, and listeners are then refreshed back on Main.
        scope.launch(Dispatchers.Main) {
            updateSaveMode()
            listeners.forEach { it.updateSwitch() }
        }
    }

    fun updateMode(mode: String) {
        this.mode = mode
        AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "KEY_SAVER_MODE", mode) }
        scope.launch(Dispatchers.Main) {
            updateSaveMode()
            listeners.forEach { it.updateSwitch() }
        }
    }

    /**
     * Re-applies the current settings without notifying listeners.
     */
    fun updateOpt() {
        scope.launch(Dispatchers.Main) {
            updateSaveMode()
        }
    }
}
