/*
 * Each call works on the activity's current window and its decor view: the colour is set on the
 * window, and the appearance through the system UI visibility flags.
 */
package common.app.ui.util

import android.app.Activity
import android.view.View

/**
 * Navigation bar color and appearance of an activity's window.
 */
object NavigationBarUtils {

    @JvmStatic
    fun setNavigationBarColor(activity: Activity, color: Int) {
        activity.window.navigationBarColor = color
    }

    /** A light navigation bar draws dark buttons. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isLightNavigationBar(activity: Activity): Boolean {
        // In Kotlin, infix and binds tighter than !=, so this masks out the flag and then compares
        // the result with 0.
        return activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR != 0
    }

    /** A dark navigation bar draws light buttons. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setDarkNavigationBar(activity: Activity) {
        val decorView = activity.window.decorView
        // Masking with the inverted flag clears only that bit and keeps every other flag.
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
    }
}
