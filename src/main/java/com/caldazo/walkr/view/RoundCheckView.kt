/*
 * A CircleCheckView that registers with ThemeManager on creation. It reads the stroke width, size
 * and ring color from the RoundCheckView attributes, then draws its background. createCircle is
 * overridden so that the shape is a rounded rectangle with every corner radius equal to size.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.util.TypedValue
import com.caldazo.walkr.R
import app.state.ThemeManager
import kotlin.math.roundToInt

class RoundCheckView(context: Context, attrs: AttributeSet?) : CircleCheckView(context, attrs, 0) {

    init {
        ThemeManager.addListener(this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCheckView)
        // Defaults use the system display metrics, not the context's; at density 3, 2dp becomes 6
        // px for the stroke, and 8dp becomes 24 px for the size.
        strokeWidth = ta.getDimensionPixelOffset(
            1,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).roundToInt()
        )
        size = ta.getDimensionPixelOffset(
            2,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).roundToInt()
        )
        // Without the attribute, the ring is fully transparent.
        ringColor = ta.getColor(0, Color.TRANSPARENT)
        ta.recycle()
        // This runs after strokeWidth, size and ringColor are assigned, so the background uses the
        // attribute values.
        updateBackground()
    }

    override fun createCircle(color: Int, size: Int): ShapeDrawable {
        val r = RectF(0f, 0f, 0f, 0f)
        // Each of the eight entries is size, so every corner uses size as both its x and y radius.
        val radius = floatArrayOf(
            size.toFloat(), size.toFloat(),
            size.toFloat(), size.toFloat(),
            size.toFloat(), size.toFloat(),
            size.toFloat(), size.toFloat())
        val drawable = ShapeDrawable(RoundRectShape(radius, r, radius))
        drawable.paint.color = color
        return drawable
    }
}
