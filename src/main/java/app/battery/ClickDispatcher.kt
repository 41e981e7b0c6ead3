/*
 * Handles clicks by integer type. Type 0 toggles saver mode for a BatteryItemPresenter row, type 3
 * collapses a Toolbar's action view, and any other type does nothing. For a row, tapping the
 * active mode calls restore, and tapping another mode while the saver is on only changes the mode.
 * Otherwise the click needs write-settings permission. It then stores the current Wi-Fi,
 * Bluetooth, haptic, sound, brightness, timeout and ring-volume values in AppPrefs under OLD_*
 * keys, sets the mode and opens the saver.
 */
package app.battery

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.caldazo.avengers.R
import com.caldazo.avengers.battery.BatterySaveManager
import com.caldazo.walkr.dialog.DialogMessage
import com.caldazo.walkr.theme.ThemeSwitch
import app.presenter.AppPrefs
import app.util.ViewUtils
import common.DimenUtils as Utils
import callback.PickerData

class ClickDispatcher(
    val type: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> with(target as BatteryItemPresenter) {
                // This row's mode is already active, so the tap turns the saver off through
                // restore.
                if (BatterySaveManager.mode == this.type && BatterySaveManager.saverSwitch) {
                    BatterySaveManager.restore()
                } else {
                    // The saver is on for a different row: only the mode changes, and the OLD_*
                    // values are not taken again, so they stay as they were when the saver was
                    // switched on.
                    if (BatterySaveManager.saverSwitch) {
                        BatterySaveManager.updateMode(this.type)
                    } else {
                        // Without write-settings permission the saver does not start. A dialog
                        // explains why, with a type-2 PickerData callback tied to this row, and
                        // the switch is forced back to unchecked before returning.
                        if (!Settings.System.canWrite(view.context)) {
                            val msg = DialogMessage(content = view.context.getString(R.string.write_settings_required))
                            msg.callback = PickerData(2, this, msg)
                            msg.showFromActivity(getPContext().getActivity())
                            (view as ThemeSwitch).isChecked = false
                            return
                        }
                        // Save the current settings before turning saver mode on
                        val appContext = AppPrefs.context().applicationContext

                        // Each reading falls back to a default when it throws, so one failed read
                        // does not stop the others. Each pref write is skipped when AppPrefs.prefs
                        // is null.
                        val wifiEnabled = try {
                            (appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled
                        } catch (e: Exception) {
                            e.printStackTrace()
                            false
                        }
                        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "OLD_WIFI", wifiEnabled) }

                        val bluetoothEnabled = try {
                            // A device without a Bluetooth adapter makes this call throw; the
                            // exception is caught and false is stored.
                            BluetoothAdapter.getDefaultAdapter().isEnabled
                        } catch (e: Exception) {
                            e.printStackTrace()
                            false
                        }
                        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "OLD_BLUETOOTH", bluetoothEnabled) }

                        // The system settings reads are checked against write permission again,
                        // here for the application context; without it, false is stored.
                        val hapticVibrate = if (Settings.System.canWrite(appContext)) {
                            try {
                                Settings.System.getInt(appContext.contentResolver, "haptic_feedback_enabled", 0) == 1
                            } catch (e: Exception) {
                                e.printStackTrace()
                                false
                            }
                        } else {
                            false
                        }
                        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "OLD_HAPTIC_VIBRATE", hapticVibrate) }

                        val hapticSound = if (Settings.System.canWrite(appContext)) {
                            try {
                                Settings.System.getInt(appContext.contentResolver, "sound_effects_enabled", 0) == 1
                            } catch (e: Exception) {
                                e.printStackTrace()
                                false
                            }
                        } else {
                            false
                        }
                        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "OLD_HAPTIC_SOUND", hapticSound) }

                        val brightnessAuto = if (Settings.System.canWrite(appContext)) {
                            try {
                                // A screen_brightness_mode of 1 means automatic brightness, so
                                // only that value stores true.
                                Settings.System.getInt(appContext.contentResolver, "screen_brightness_mode", 0) == 1
                            } catch (e: Exception) {
                                e.printStackTrace()
                                false
                            }
                        } else {
                            false
                        }
                        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "OLD_BRIGHTNESS_AUTO", brightnessAuto) }

                        val brightness = if (Settings.System.canWrite(appContext)) {
                            try {
                                // The raw brightness (0 to 255) is stored as a percent using
                                // integer division: 128 gives 12800 / 255 = 50. A failed read or
                                // missing permission stores 50.
                                Settings.System.getInt(appContext.contentResolver, "screen_brightness") * 100 / 255
                            } catch (e: Exception) {
                                e.printStackTrace()
                                50
                            }
                        } else {
                            50
                        }
                        AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "OLD_BRIGHTNESS", brightness) }

                        val timeout = if (Settings.System.canWrite(appContext)) {
                            try {
                                // screen_off_timeout is in milliseconds and is stored in seconds:
                                // 30000 becomes 30. It is 0 when the setting cannot be read.
                                Settings.System.getInt(appContext.contentResolver, "screen_off_timeout") / 1000
                            } catch (e: Exception) {
                                e.printStackTrace()
                                0
                            }
                        } else {
                            0
                        }
                        AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "OLD_TIME_OUT", timeout) }

                        val audio = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        val maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_RING)
                        // Ring volume is stored as a percent of the stream's maximum using integer
                        // division: 5 of 7 gives 500 / 7 = 71.
                        val ringPer = audio.getStreamVolume(AudioManager.STREAM_RING) * 100 / maxVolume
                        AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "OLD_RING_VOLUME", ringPer) }

                        BatterySaveManager.updateMode(this.type)
                        BatterySaveManager.open(true)
                    }
                }
            }
            // Types 1 and 2 have no branch here, so clicks with those types do nothing.
            3 -> (target as Toolbar).collapseActionView()
        }
    }
}
