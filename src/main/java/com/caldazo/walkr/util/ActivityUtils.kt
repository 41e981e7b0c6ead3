/*
 * Holds a helper that layers a style onto an activity's theme.
 */
package com.caldazo.walkr.util

import android.app.Activity

object ActivityUtils {

    /**
     * Applies a theme style to the activity's theme; runs before its views are inflated, also from
     * attachBaseContext, before the activity has a window. 0 leaves it as it is.
     */
    @JvmStatic
    fun applyTheme(activity: Activity, themeId: Int) {
        if (themeId != 0) {
            // force true lets the style's values replace those already in the theme.
            activity.theme.applyStyle(themeId, true)
        }
    }
}
