/*
 * Process-wide holder of the saver on/off flag and the selected mode, both loaded from AppPrefs on
 * first access. open and updateMode store the new value in memory and in prefs, then launch
 * updateSaveMode. When the switch is on, updateSaveMode pushes the mode's device settings through
 * DimenUtils; every registered listener is then told to refresh its switch. restore writes back
 * the values saved under OLD_* keys and ends with open(false).
 */
package com.caldazo.avengers.battery

import app.battery.BatteryItemPresenter
import app.presenter.AppPrefs
import android.content.Context
import android.media.AudioManager
import common.DimenUtils
import common.DimenUtils as Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.ViewUtils

object BatterySaveManager {

    /**
     * Has no initializer; init assigns it, falling back to "SAVER_MODE_LONG_LIFE" when prefs is
     * null or the key is missing.
     */
    var mode: String
    var saverSwitch: Boolean = false
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later open or updateMode
     * calls still run.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * After each open or updateMode run, every presenter in this list gets updateSwitch. Callers
     * add and remove entries directly.
     */
    val listeners = mutableListOf<BatteryItemPresenter>()

    init {
        // Comparing with true turns a null prefs into false.
        saverSwitch = AppPrefs.prefs?.getBoolean("KEY_SAVER_SWITCH", false) == true
        mode = AppPrefs.prefs?.getString("KEY_SAVER_MODE", "SAVER_MODE_LONG_LIFE") ?: "SAVER_MODE_LONG_LIFE"
    }

    suspend fun updateSaveMode() {
        // Moves the settings calls off the main thread, even when the caller is on Main.
        withContext(Dispatchers.Default) {
            // When the switch is off, nothing is applied here. Putting the old settings back is
            // done by restore.
            if (saverSwitch) {
                val context = AppPrefs.context().applicationContext!!

                // Bluetooth, haptic and haptic feedback are forced off in every mode except
                // custom, where the stored flag decides. A null prefs also gives false.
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
                // Mobile data is set off in every mode, custom included.
                DimenUtils.setMobileData(context, false)
                // LONG_LIFE gives 20 and CLASSIC gives 50. Any other string, including custom or
                // an unknown mode, reads MODE_CUSTOM_BRIGHT with a default of 20, and a null prefs
                // falls to 20 below.
                val brightness = when (mode) {
                    "SAVER_MODE_LONG_LIFE" -> 20
                    "SAVER_MODE_CLASSIC" -> 50
                    else -> AppPrefs.prefs?.getInt("MODE_CUSTOM_BRIGHT", 20)
                }
                DimenUtils.setBrightness(context, brightness ?: 20)
                // Same pattern as brightness: 15 for LONG_LIFE, 30 for CLASSIC, otherwise the
                // stored custom value or 15.
                val timeOut = when (mode) {
                    "SAVER_MODE_LONG_LIFE" -> 15
                    "SAVER_MODE_CLASSIC" -> 30
                    else -> AppPrefs.prefs?.getInt("MODE_CUSTOM_TIME_OUT", 15)
                }
                DimenUtils.setScreenTimeout(context, timeOut ?: 15)
                // Mute is on unless the mode is custom, where the stored flag is used with a
                // default of true.
                val mute = when (mode) {
                    "SAVER_MODE_CUSTOM" -> AppPrefs.prefs?.getBoolean("MODE_CUSTOM_MUTE", true)
                    else -> true
                }

                DimenUtils.setMute(context, mute ?: true)
            }
        }
    }

    fun open(state: Boolean) {
        // The in-memory flag is set before the launch, so updateSaveMode sees the new value.
        saverSwitch = state
        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "KEY_SAVER_SWITCH", state) }
        // Returns at once. Listeners are notified on Main only after the settings work on Default
        // has finished.
        scope.launch(Dispatchers.Main) {
            updateSaveMode()
            listeners.forEach { it.updateSwitch() }
        }
    }

    /**
     * Any string is accepted. An unknown mode takes custom brightness and timeout, but bluetooth
     * and haptics go off and mute stays on.
     */
    fun updateMode(mode: String) {
        this.mode = mode
        AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "KEY_SAVER_MODE", mode) }
        scope.launch(Dispatchers.Main) {
            updateSaveMode()
            listeners.forEach { it.updateSwitch() }
        }
    }

    /**
     * Turns saver mode off and puts back the settings saved when it was turned on (the saver
     * switch of the active mode and the battery notification's restore button).
     */
    fun restore() {
        // Restore the settings saved when saver mode was turned on
        val appContext = AppPrefs.context().applicationContext
        Utils.setBluetooth(appContext, AppPrefs.prefs?.getBoolean("OLD_BLUETOOTH", false) ?: false)
        Utils.setHapticVibrate(appContext, AppPrefs.prefs?.getBoolean("OLD_HAPTIC_VIBRATE", false) ?: false)
        Utils.setHapticSound(appContext, AppPrefs.prefs?.getBoolean("OLD_HAPTIC_SOUND", false) ?: false)
        Utils.setBrightnessAuto(appContext, AppPrefs.prefs?.getBoolean("OLD_BRIGHTNESS_AUTO", false) ?: false)
        Utils.setBrightness(appContext, AppPrefs.prefs?.getInt("OLD_BRIGHTNESS", 50) ?: 50)
        Utils.setTimeout(appContext, AppPrefs.prefs?.getInt("OLD_TIME_OUT", 60) ?: 60)

        val ringPer = AppPrefs.prefs?.getInt("OLD_RING_VOLUME", 50) ?: 50
        // The saved percentage is scaled to the ring stream's range with integer math. For
        // example, a maximum of 7 at 50 percent gives 3.
        val audio = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_RING)
        try {
            // If setting the volume throws, the stack trace is printed and restore carries on.
            audio.setStreamVolume(AudioManager.STREAM_RING, maxVolume * ringPer / 100, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Auto-rotate is always set off rather than read from a saved value.
        Utils.setAutoRotate(appContext, false)

        // This stores the switch as off and notifies listeners. With the switch off, the launched
        // updateSaveMode applies nothing, so the restored values stay.
        BatterySaveManager.open(false)
    }

    /**
     * Re-applies the current mode without saving anything or notifying listeners.
     */
    fun updateOpt() {
        scope.launch(Dispatchers.Main) {
            updateSaveMode()
        }
    }
}
