/*
 * A ThemeIcon that clips its drawing to a rounded rectangle the size of the view. onSizeChanged
 * builds the clip path from four per-corner radii or, when all four are zero, from one shared
 * radius. onDraw applies that path before the parent draws.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.caldazo.walkr.R

class ThemeRoundImage(context: Context, attrs: AttributeSet?) : ThemeIcon(context, attrs, -1) {
    private val radius: Float
    private val topLeftRadius: Int
    private val topRightRadius: Int
    private val bottomLeftRadius: Int
    private val bottomRightRadius: Int

    private val rect: RectF
    private val path: Path

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeRoundImage, 0, 0)
        // Defaults to -1 when the attribute is absent, and is used only if every per-corner radius
        // is 0.
        radius = typedArray.getDimension(3, -1f)
        topLeftRadius = typedArray.getDimensionPixelOffset(4, 0)
        topRightRadius = typedArray.getDimensionPixelOffset(5, 0)
        bottomLeftRadius = typedArray.getDimensionPixelOffset(0, 0)
        bottomRightRadius = typedArray.getDimensionPixelOffset(1, 0)
        typedArray.recycle()

        rect = RectF()
        path = Path()
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping must come before super.onDraw, or the parent's drawing would not be cut to the
        // corners.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.apply {
            left = 0f
            top = 0f
            right = w.toFloat()
            bottom = h.toFloat()
        }
        path.reset()
        if (topLeftRadius != 0 || topRightRadius != 0 || bottomLeftRadius != 0 || bottomRightRadius != 0) {
            // Path.addRoundRect takes x/y pairs clockwise from top-left: top-left, top-right,
            // bottom-right, bottom-left.
            val radii = floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(),
                    topRightRadius.toFloat(), topRightRadius.toFloat(),
                    bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
                    bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
            path.addRoundRect(rect, radii, Path.Direction.CW)
        } else {
            path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        }
    }
}
