/*
 * Converts dp to whole pixels and inflates layouts. dpToPx is the only conversion, and dp and toPx
 * forward to it unchanged. The two inflate overloads differ only in whether a parent supplies the
 * layout params.
 */
package com.caldazo.walkr.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

/**
 * Density conversion and inflation helpers.
 */
object ViewUtils {

    /**
     * dp to whole pixels for the context's display (the system display without a context): 38 dp
     * at density 2 gives 76.
     */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context?): Int {
        // A null context, or one without resources, falls back to the system resources' metrics,
        // so callers without a context still get a value.
        val metrics = context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).roundToInt()
    }

    /**
     * Same result as dpToPx; toPx below is a second alias.
     */
    @JvmStatic
    fun dp(dp: Float, context: Context?): Int = dpToPx(dp, context)

    @JvmStatic
    fun toPx(dp: Float, context: Context?): Int = dpToPx(dp, context)

    /** Inflates a layout with the parent's layout params, not attached to it. */
    @JvmStatic
    fun inflate(parent: ViewGroup?, layoutId: Int): View =
        LayoutInflater.from(parent!!.context).inflate(layoutId, parent, false)

    /**
     * With a null root, the layout's root attributes are not turned into layout params, so the
     * view has none until it is added to a parent.
     */
    @JvmStatic
    fun inflate(context: Context, layoutId: Int): View =
        LayoutInflater.from(context).inflate(layoutId, null, false)

    /** Whether the activity is gone or going: null, finishing or destroyed. */
    @JvmStatic
    fun isDestroyed(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed

    /** The width in px that [paint] gives [text]. */
    @JvmStatic
    fun getTextWidth(text: String, paint: Paint): Float = paint.measureText(text)
}
