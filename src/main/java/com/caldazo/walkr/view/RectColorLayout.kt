/*
 * A RelativeLayout whose background is a filled ShapeDrawable, with one radius for the top corners
 * and another for the bottom corners. The radii come from the RectColorLayout styleable,
 * defaulting to dp8, and the fill comes from attribute 0 with a fallback color. createBackground
 * runs once in init, and setColor builds a new drawable with the new fill.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.caldazo.walkr.R

class RectColorLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val topRadius: Int
    private val bottomRadius: Int
    private var color: Int

    init {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.RectColorLayout, 0, 0)
        // Attribute index 2 gives the top radius and index 1 gives the bottom radius; when either
        // is missing, R.dimen.dp8 is used.
        topRadius = ta.getDimensionPixelOffset(
            2,
            context.resources.getDimensionPixelOffset(R.dimen.dp8))
        bottomRadius = ta.getDimensionPixelOffset(
            1,
            context.resources.getDimensionPixelOffset(R.dimen.dp8))
        color = ta.getColor(0, -0xcc4680)
        // The attribute values are copied into fields before recycling, because the TypedArray
        // must not be read afterward.
        ta.recycle()

        background = createBackground()
    }

    private fun createBackground(): ShapeDrawable {
        // The inset rect is built from the current width and height; when init calls this method,
        // both are still 0.
        val r = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // RoundRectShape reads x/y pairs in top-left, top-right, bottom-right, bottom-left order,
        // so the first four entries round the top corners and the last four round the bottom
        // corners.
        val radius = floatArrayOf(
            topRadius.toFloat(), topRadius.toFloat(),
            topRadius.toFloat(), topRadius.toFloat(),
            bottomRadius.toFloat(), bottomRadius.toFloat(),
            bottomRadius.toFloat(), bottomRadius.toFloat())
        val drawable = ShapeDrawable(RoundRectShape(radius, r, radius))
        drawable.paint.color = color
        return drawable
    }

    fun setColor(color: Int) {
        this.color = color
        // The whole drawable is rebuilt and reassigned rather than only its paint color being
        // changed.
        background = createBackground()
    }
}
