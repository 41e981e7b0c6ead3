/*
 * Sets the status bar colour on the window and its appearance through decor view flags. Each
 * setter ORs its flags into the existing ones, so flags set earlier stay.
 */
package common.app.ui.util

import android.app.Activity
import android.view.View

/**
 * Status bar color and appearance of an activity's window.
 */
object StatusBarUtils {

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /** Lets the content draw under a transparent status bar. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setTransparent(activity: Activity) {
        // The bar becomes transparent, and LAYOUT_FULLSCREEN lays the content out behind it.
        // LAYOUT_STABLE keeps the reported insets the same when the bars show or hide, and the
        // content must leave room for the bar itself.
        val window = activity.window
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** A light status bar draws dark icons. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isLightStatusBar(activity: Activity): Boolean {
        // Masks out the flag and compares the result with 0; infix and binds tighter than !=.
        return activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun setLightStatusBar(activity: Activity) {
        val decorView = activity.window.decorView
        // Adds the light flag; nothing in this object removes it again.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
