/*
 * Finishes the game boost animations. Type 0 is built from a MovingDotView; when its animation
 * ends it stops the dot's pulse, hides the dot and lets the activity exit. Type 1 shows its view
 * when the animation starts. When that animation ends, it applies the saved per-package options
 * that are enabled for the activity's gamePackage: brightness, two stream volumes, auto-rotate
 * off, an FPS floating window and a crosshair overlay. The brightness, volume and rotation writes
 * each catch and print their own exceptions.
 */
package com.caldazo.avengers.game

import android.animation.Animator
import android.content.Context
import android.media.AudioManager
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import app.locale.AnimatorAdapter
import app.presenter.AppPrefs
import animation2.FloatingManager
import com.caldazo.avengers.floating.window.FloatingPfsWindow
import com.caldazo.avengers.view.MovingDotView
import app.sniper.SniperOverlay
import java.util.Locale

class GameBoostAnimatorListener : AnimatorAdapter {
    val activity: GameBoostActivity
    /**
     * Set to 0 by the MovingDotView constructor and 1 by the other; the two constructors differ
     * otherwise only in argument order.
     */
    val type: Int
    val view: View

    constructor(activity: GameBoostActivity, view: MovingDotView) {
        this.activity = activity
        this.type = 0
        this.view = view
    }

    constructor(view: View, activity: GameBoostActivity) {
        this.type = 1
        this.activity = activity
        this.view = view
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                // Lets the activity exit only once the dot animation has finished.
                activity.canExit = true
                (view as MovingDotView).apply {
                    stopPulse()
                    visibility = View.INVISIBLE
                }
            }
            else -> with(activity) {
                if (AppPrefs.isBrightnessEnabled(gamePackage)) {
                    val brightness: Int = AppPrefs.getBrightnessValue(gamePackage)
                    // Writing system settings needs the write-settings permission; without it,
                    // brightness is left unchanged.
                    if (Settings.System.canWrite(this)) {
                        try {
                            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                            // Maximum brightness read from PowerManager's hidden field, 255 if unavailable
                            var brightnessOn = 255
                            // Scans the declared fields by lowercase name; if no field matches or
                            // the read fails, brightnessOn stays 255.
                            for (field in powerManager::class.java.declaredFields) {
                                if (field.name.lowercase(Locale.ROOT) == "brightness_on") {
                                    field.isAccessible = true
                                    try {
                                        brightnessOn = field.get(powerManager) as Int
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                            Settings.System.putInt(contentResolver, "screen_brightness_mode", 0)
                            // The saved value is a percentage of the maximum, with integer
                            // division: for example, 60 with a maximum of 255 gives 255 * 60 / 100
                            // = 153.
                            Settings.System.putInt(contentResolver, "screen_brightness", brightnessOn * brightness / 100)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                if (AppPrefs.isRingtoneEnabled(gamePackage)) {
                    val ringtone: Int = AppPrefs.getRingtoneValue(gamePackage)
                    val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    // Scales the saved percentage by this stream's maximum; for example, a maximum
                    // of 7 at 50 gives 7 * 50 / 100 = 3.
                    val maxVolume = audioManager.getStreamMaxVolume(2)
                    try {
                        audioManager.setStreamVolume(2, maxVolume * ringtone / 100, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (AppPrefs.isMediaEnabled(gamePackage)) {
                    val media: Int = AppPrefs.getMediaValue(gamePackage)
                    val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val maxVolume = audioManager.getStreamMaxVolume(3)
                    try {
                        // Uses the same percentage scaling for stream 3; for example, a maximum of
                        // 15 at 40 gives 6.
                        audioManager.setStreamVolume(3, maxVolume * media / 100, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (AppPrefs.isAutoRotateEnabled(gamePackage)) {
                    if (Settings.System.canWrite(this)) {
                        try {
                            // Writing 0 to accelerometer_rotation turns auto-rotate off; this also
                            // depends on the write-settings permission.
                            Settings.System.putInt(contentResolver, "accelerometer_rotation", 0)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                if (AppPrefs.isFpsEnabled(gamePackage)) {
                    FloatingManager.show(this, FloatingPfsWindow::class.java, 0, 0)
                }
                if (AppPrefs.isCrosshairEnabled(gamePackage)) {
                    SniperOverlay.init(this)
                    SniperOverlay.updateIconColor()
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            // Makes the view visible as the animation starts, so it is seen while it animates.
            1 -> {
                view.visibility = View.VISIBLE
            }
            else -> super.onAnimationStart(animation)
        }
    }
}
