package com.caldazo.walkr.util

import android.app.Activity

object ActivityUtils {

    /** Sets the activity's theme; must run before its views are inflated. 0 leaves it as it is. */
    @JvmStatic
    fun applyTheme(activity: Activity, themeId: Int) {
        if (themeId != 0) {
            activity.setTheme(themeId)
        }
    }
}
