/*
 * Every getter calls metrics, which asks the WindowManager for fresh real metrics, so nothing is
 * cached and each call reflects the display at that moment.
 */
package com.caldazo.avengers.manager

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.caldazo.avengers.MarvelApp
import kotlin.math.sqrt

/**
 * Facts of the default display, read from the WindowManager each time: the real size in pixels
 * (system bars included), the physical dots per inch and the diagonal in inches.
 */
object ScreenManager {

    private fun metrics(): DisplayMetrics {
        val metrics = DisplayMetrics()
        // Uses the application instance, so no Activity context is needed; defaultDisplay is
        // deprecated on newer Android, which the suppression below covers.
        val windowManager = MarvelApp.instance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics
    }

    /** The object itself, for the Java screens that ask for an instance. */
    @JvmStatic
    fun getInstance(): ScreenManager = this

    fun getScreenWidth(): Int = metrics().widthPixels

    fun getWidth(): Int = getScreenWidth()

    fun getHeight(): Int = getScreenHeight()

    /** The logical density in dots per inch (e.g. 480) and as a scale factor (e.g. 3.0). */
    fun getDensityDpi(): Int = metrics().densityDpi

    fun getDensity(): Float = metrics().density

    fun getScreenHeight(): Int = metrics().heightPixels

    fun getXdpi(): Float = metrics().xdpi

    fun getYdpi(): Float = metrics().ydpi

    /** The diagonal in inches; 0 when the display reports no dots per inch. */
    fun getScreenSize(): Double {
        val m = metrics()
        // Keeps the divisions below from running against a display that reports 0 dpi.
        if (m.xdpi <= 0f || m.ydpi <= 0f) return 0.0
        val w = m.widthPixels / m.xdpi.toDouble()
        val h = m.heightPixels / m.ydpi.toDouble()
        // Example: 1080 by 2400 pixels at 400 dpi on both axes gives 2.7 and 6.0 inches, and
        // sqrt(2.7² + 6.0²) ≈ 6.58.
        return sqrt(w * w + h * h)
    }
}
