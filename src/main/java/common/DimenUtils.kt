/*
 * Gathers unrelated static helpers. The openers add FLAG_ACTIVITY_NEW_TASK because the context may
 * not be an activity. Each setting toggle checks its own permission first, then returns or catches
 * the SecurityException. setBrightnessAuto and setBrightness share autoJustTurnedOn, so the order
 * of those two calls decides whether automatic brightness stays on after a level is set.
 */
package common

import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.graphics.ColorUtils
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Pixel rounding, text drawn into bitmaps, opening apps, and the system toggles the battery saver
 * applies. The toggles change a setting only where the app may write it (WRITE_SETTINGS granted,
 * Bluetooth or phone permission held); otherwise the setting stays as it is.
 */
object DimenUtils {

    /** A pixel size computed as a float, rounded to whole pixels. */
    @JvmStatic
    fun roundPx(px: Float): Int = px.roundToInt()

    /**
     * Same rounding as roundPx; round below is another alias.
     */
    @JvmStatic
    fun roundToPixels(px: Float): Int = px.roundToInt()

    /** [color] with its alpha set to [alpha], from 0 to 1. */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Float): Int = ColorUtils.setAlphaComponent(color, (alpha * 255).roundToInt())

    @JvmStatic
    fun round(px: Float): Int = px.roundToInt()

    /**
     * Draws [text] in [color] at [textSizePx] into a bitmap just large enough for it, for
     * RemoteViews that show text as images.
     */
    @JvmStatic
    fun createTextBitmap(context: Context, text: String, textSizePx: Int, color: Int): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.textSize = textSizePx.toFloat()
            this.color = color
            // Left alignment makes x = 0 the start of the text.
            textAlign = Paint.Align.LEFT
        }
        val metrics = paint.fontMetrics
        // The width is the measured text width rounded up, and at least 1 because createBitmap
        // throws for 0, so an empty string gives a bitmap 1 pixel wide.
        val width = ceil(paint.measureText(text).toDouble()).toInt().coerceAtLeast(1)
        // ascent is negative, so descent - ascent is the full line height: an ascent of -37.1 and
        // a descent of 9.8 give 47.
        val height = ceil((metrics.descent - metrics.ascent).toDouble()).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The baseline sits at -ascent, 37.1 in that example, so the tallest glyphs touch the top
        // edge.
        Canvas(bitmap).drawText(text, 0f, -metrics.ascent, paint)
        return bitmap
    }

    /** Opens the installed app, or its store page when it is not installed. */
    @JvmStatic
    fun gotoApp(context: Context, packageName: String) {
        // Null when the package is not installed or has no launcher activity; the store intent is
        // used then.
        val launch = context.packageManager.getLaunchIntentForPackage(packageName)
        val intent = launch ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If no app handles the store scheme, the same details page is opened in a browser.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /** Opens the store page of the app with this package. */
    @JvmStatic
    fun openMarket(context: Context, packageName: String) {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /** Opens the system screen that asks to uninstall the app with this package. */
    @JvmStatic
    fun uninstall(context: Context, packageName: String) {
        // ACTION_DELETE with a package: URI opens the system uninstall prompt, and the user
        // confirms there.
        context.startActivity(
            Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Settings.System.canWrite reports whether the user has granted WRITE_SETTINGS to this app.
     */
    private fun canWriteSettings(context: Context): Boolean = Settings.System.canWrite(context)

    @JvmStatic
    fun setBluetooth(context: Context, enable: Boolean) {
        // A null adapter means the device has no Bluetooth, and nothing is done.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        try {
            // The adapter is changed only when its state differs from the request.
            if (enable && !adapter.isEnabled) adapter.enable()
            if (!enable && adapter.isEnabled) adapter.disable()
        } catch (e: SecurityException) {
        }
    }

    /** Vibration on touch (haptic feedback). */
    @JvmStatic
    fun setHapticVibrate(context: Context, enable: Boolean) {
        if (!canWriteSettings(context)) return
        Settings.System.putInt(context.contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, if (enable) 1 else 0)
    }

    /** Sound on touch. */
    @JvmStatic
    fun setHapticSound(context: Context, enable: Boolean) {
        if (!canWriteSettings(context)) return
        Settings.System.putInt(context.contentResolver, Settings.System.SOUND_EFFECTS_ENABLED, if (enable) 1 else 0)
    }

    /**
     * Forwards to setHapticVibrate.
     */
    @JvmStatic
    fun setHaptic(context: Context, enable: Boolean) = setHapticVibrate(context, enable)

    /**
     * Forwards to setHapticSound, which changes the touch sound setting.
     */
    @JvmStatic
    fun setHapticFeedback(context: Context, enable: Boolean) = setHapticSound(context, enable)

    /**
     * Set when automatic brightness has just been turned on (the saver's restore does so before
     * it sets the old level): the next level is kept as the manual one and automatic stays on.
     */
    private var autoJustTurnedOn = false

    @JvmStatic
    fun setBrightnessAuto(context: Context, auto: Boolean) {
        if (!canWriteSettings(context)) return
        // The flag is set before the write, and turning automatic off clears it, so a later
        // setBrightness switches to manual as usual.
        autoJustTurnedOn = auto
        Settings.System.putInt(
            context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
            if (auto) Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC else Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
        )
    }

    @JvmStatic
    fun setAutoRotate(context: Context, enable: Boolean) {
        if (!canWriteSettings(context)) return
        Settings.System.putInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, if (enable) 1 else 0)
    }

    @JvmStatic
    fun setMobileData(context: Context, enable: Boolean) {
        // A missing telephony service returns without any change.
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return
        try {
            @Suppress("DEPRECATION")
            telephony.isDataEnabled = enable
        } catch (e: Exception) {
            // Only system and carrier apps may switch mobile data.
        }
    }

    /** [percent] of full brightness, with automatic brightness turned off unless it was just turned on. */
    @JvmStatic
    fun setBrightness(context: Context, percent: Int) {
        if (!canWriteSettings(context)) return
        val resolver = context.contentResolver
        // For example, setBrightnessAuto(true) followed by setBrightness(60) keeps the mode
        // automatic and stores 153, while setBrightness(60) on its own forces manual first.
        if (!autoJustTurnedOn) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        }
        // Cleared in every case, so only the first level set after turning automatic on keeps
        // automatic.
        autoJustTurnedOn = false
        // The percent is clamped to 0 to 100 and scaled to 0 to 255 with integer division: 50
        // gives 127, 150 gives 255 and -5 gives 0.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, (percent.coerceIn(0, 100) * 255) / 100)
    }

    /** Screen-off timeout in [seconds]. */
    @JvmStatic
    fun setScreenTimeout(context: Context, seconds: Int) {
        if (!canWriteSettings(context)) return
        // The setting is stored in milliseconds: 30 seconds are written as 30000.
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, seconds * 1000)
    }

    @JvmStatic
    fun setTimeout(context: Context, seconds: Int) = setScreenTimeout(context, seconds)

    /**
     * Turns the ring volume down to nothing (the saver's restore sets the old volume again), or
     * brings back normal ringing.
     */
    @JvmStatic
    fun setMute(context: Context, mute: Boolean) {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        try {
            // Mute writes ring volume 0 with no flags, so no volume panel appears. Unmute only
            // sets the ringer mode back to normal and does not change the volume.
            if (mute) audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0)
            else audio.ringerMode = AudioManager.RINGER_MODE_NORMAL
        } catch (e: SecurityException) {
            // Silent mode needs Do Not Disturb access from Android N on.
        }
    }
}
