/*
 * Handles taps on the floating home entry. One listener type covers three roles, chosen by
 * `action`: 0 for the slot items, 1 for the expand control and any other value for collapse. For a
 * slot tap it reads the slot position from the tapped view's tag and looks up the entry name
 * stored for that position in AppPrefs. It then performs the matching system action (volume,
 * rotation, brightness, torch or dialer) and schedules a WindowRunnable on the entry's shared
 * main-thread handler. Expand and collapse hand off to FloatingHomeEntry.animateVisibility.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.provider.Settings
import android.view.View
import animation2.FloatingTheme
import app.presenter.AppPrefs
import androidx.core.content.ContextCompat

/**
 * The entry is shared, not owned: every listener posts to entry.handler, so clearing callbacks in
 * one branch also cancels runnables queued by blinkEyes, createView or earlier taps.
 */
class FloatingEntryClickListener(
    private val entry: FloatingHomeEntry,
    private val action: Int
): View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The tag must be a String holding an integer such as "3"; any other tag throws
                // here before any action runs.
                val position = (view.tag as String).toInt()
                when (AppPrefs.getEntryName(position)) {
                    "entry_home" -> {
                    }
                    "entry_back" -> {
                        // Pending runnables on the shared handler are dropped first, including the
                        // 10 s runnable from blinkEyes, so only this 3 s runnable with code 2
                        // remains queued.
                        entry.handler.removeCallbacksAndMessages(null)
                        entry.handler.postDelayed(WindowRunnable(entry, 2), 3000L)
                        // Returning skips the 1 s runnable with code 6 posted at the end; the
                        // volume up and volume down branches return the same way.
                        return
                    }
                    "entry_recent" -> {
                    }
                    "entry_power_menu" -> {
                    }
                    "entry_lock" -> {
                    }
                    "entry_screenshot" -> {
                        // Unlike the back branch, nothing already queued is cleared, so earlier
                        // runnables still fire alongside this one.
                        entry.handler.postDelayed(WindowRunnable(entry, 3), 3000L)
                        return
                    }
                    "entry_volume_add" -> {
                        val context = entry.view.context
                        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        // Raises the music stream by one step and shows the system volume panel.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                        entry.handler.removeCallbacksAndMessages(null)
                        entry.handler.postDelayed(WindowRunnable(entry, 4), 3000L)
                        return
                    }
                    "entry_volume_sub" -> {
                        val context = entry.view.context
                        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        // Same flow as volume up, but it lowers one step and queues code 5 instead
                        // of 4.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                        entry.handler.removeCallbacksAndMessages(null)
                        entry.handler.postDelayed(WindowRunnable(entry, 5), 3000L)
                        return
                    }
                    "entry_volume_mute" -> {
                        val context = entry.view.context
                        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        // Toggles mute on the music stream, reloads this slot's icon from AppPrefs
                        // and then falls through to the final 1 s post.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_TOGGLE_MUTE, AudioManager.FLAG_SHOW_UI)
                        entry.updateIcon(view)
                    }
                    "entry_auto_rotate" -> {
                        val context = entry.view.context
                        // The toggle runs only when requestWriteSettings returns false and the
                        // WRITE_SETTINGS grant is present; otherwise nothing is written, though
                        // the icon is still refreshed below.
                        if (!FloatingTheme.requestWriteSettings(context)) {
                            if (Settings.System.canWrite(context)) {
                                try {
                                    var mode = if (Settings.System.canWrite(context)) {
                                        try {
                                            // A failed read is treated as 0, so the flip below
                                            // writes 1.
                                            Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
                                        } catch (ignore: Exception) {
                                            ignore.printStackTrace()
                                            0
                                        }
                                    } else 0
                                    // Maps 1 to 0 and any other value to 1: a stored 0 becomes 1,
                                    // a stored 1 becomes 0 and an unexpected 2 becomes 1.
                                    mode = 1 xor if (mode == 1) 1 else 0
                                    Settings.System.putInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, mode)
                                } catch (ignore: Exception) {
                                    ignore.printStackTrace()
                                }
                            }
                        }
                        entry.updateIcon(view)
                    }
                    "entry_auto_brightness" -> {
                        val context = entry.view.context
                        if (!FloatingTheme.requestWriteSettings(context)) {
                            if (Settings.System.canWrite(context)) {
                                try {
                                    var mode = if (Settings.System.canWrite(context)) {
                                        try {
                                            Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
                                        } catch (ignore: Exception) {
                                            ignore.printStackTrace()
                                            0
                                        }
                                    } else 0
                                    // Same flip as for rotation, applied to the brightness mode
                                    // value.
                                    mode = 1 xor if (mode == 1) 1 else 0
                                    Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode)
                                } catch (ignore: Exception) {
                                    ignore.printStackTrace()
                                }
                            }
                        }
                        entry.updateIcon(view)
                    }
                    "entry_flashlight" -> {
                        val manager: CameraManager? = ContextCompat.getSystemService(entry.view.context.applicationContext, CameraManager::class.java)
                        if (manager != null) {
                            try {
                                // Only the first listed camera is used; an empty list throws here
                                // and is swallowed by the catch below.
                                val cameraId = manager.cameraIdList[0]
                                manager.setTorchMode(cameraId, !FloatingTheme.settingsChecked)
                                // The shared flag is flipped only after setTorchMode returns, so a
                                // failed call leaves it unchanged.
                                FloatingTheme.settingsChecked = !FloatingTheme.settingsChecked
                            } catch (ignore: Exception) {
                            }
                        }
                    }
                    "entry_phone" -> {
                        val context = entry.view.context
                        val intent = Intent(Intent.ACTION_DIAL)
                        // Needed because startActivity is called on the view's context, which need
                        // not be an Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                }
                // Reached by every branch that does not return early, including names that match
                // no branch, and queues code 6 one second later.
                entry.handler.postDelayed(WindowRunnable(entry, 6), 1000)
            }
            // Expand and collapse go through animateVisibility, which ignores taps while a toggle
            // animation is running.
            1 -> entry.animateVisibility(true)
            else -> entry.animateVisibility(false)
        }
    }

}
