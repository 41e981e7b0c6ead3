/*
 * Forwards to ViewUtils under the names older screens call. @JvmStatic lets Java code call these
 * without INSTANCE.
 */
package com.caldazo.walkr.util

import android.content.Context
import android.view.View
import android.view.ViewGroup

/** The older screens' name for [ViewUtils]' size conversion and row inflation. */
object DisplayUtil {
    @JvmStatic
    fun dpToPx(dp: Float, context: Context?): Int = ViewUtils.dpToPx(dp, context)

    @JvmStatic
    fun inflate(parent: ViewGroup?, layoutId: Int): View = ViewUtils.inflate(parent, layoutId)
}
