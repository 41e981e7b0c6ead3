/*
 * Reads the app's label and renders drawable resources into bitmaps.
 */
package com.caldazo.walkr.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat

/**
 * Facts about this app and its resources.
 */
object AppUtils {

    /** The app's label from its manifest entry. */
    @JvmStatic
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /** A drawable resource drawn into a bitmap of its own size (48 px where it has none); null when it can't be loaded. */
    @JvmStatic
    fun loadBitmap(context: Context, resId: Int): Bitmap? {
        val drawable = ContextCompat.getDrawable(context, resId) ?: return null
        // Colour drawables and some shapes report -1 here, so they are drawn at 48×48.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 48
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 48
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A drawable draws into its bounds, which start empty; without this, nothing would show.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}
