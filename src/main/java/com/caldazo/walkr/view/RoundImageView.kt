/*
 * An ImageView that clips its drawing to a rounded rectangle covering the whole view. The
 * per-corner radii apply when any of them is nonzero; otherwise the single radius applies to every
 * corner. The clip path is rebuilt in each onDraw from the current width and height and applied
 * before the image draws. An optional grayscale filter is chosen once, at inflation.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.caldazo.walkr.R

class RoundImageView(context: Context, attrs: AttributeSet?)
    : AppCompatImageView(context, attrs, -1) {
    /**
     * The setter invalidates, so a new value is drawn on the next frame.
     */
    var radius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    private val topLeftRadius: Int
    private val topRightRadius: Int
    private val bottomLeftRadius: Int
    private val bottomRightRadius: Int

    private val bounds = RectF()
    private var clipPath = Path()

    init {
        val ta = context.obtainStyledAttributes(attrs,
            R.styleable.RoundImageView, 0, 0)
        // When the attribute is absent, the uniform radius starts at -1.
        radius = ta.getDimension(3, -1f)
        topLeftRadius = ta.getDimensionPixelOffset(4, 0)
        topRightRadius = ta.getDimensionPixelOffset(5, 0)
        bottomLeftRadius = ta.getDimensionPixelOffset(0, 0)
        bottomRightRadius = ta.getDimensionPixelOffset(1, 0)
        // setGray is private and is called only here, so the gray state is fixed when the view is
        // inflated.
        setGray(ta.getBoolean(2, false))
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // clipPath 必须为 canvas 坐标，直接使用 0，0，w，h
        clipPath.reset()
        bounds.left = 0f
        bounds.top = 0f
        bounds.right = width.toFloat()
        bounds.bottom = height.toFloat()
        // 有单独的设置，则单独设置
        if (topLeftRadius != 0 || topRightRadius != 0
            || bottomLeftRadius != 0 || bottomRightRadius != 0) {
            // Path.addRoundRect expects clockwise pairs, so the bottom-right pair comes before the
            // bottom-left pair.
            clipPath.addRoundRect(bounds, floatArrayOf(
                topLeftRadius.toFloat(), topLeftRadius.toFloat(),
                topRightRadius.toFloat(), topRightRadius.toFloat(),
                bottomRightRadius.toFloat(), bottomRightRadius.toFloat(),
                bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat(),
            ),
                Path.Direction.CW)
        } else {
            // 统一设置圆角
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        }
        // The clip is set before super.onDraw, so the image's own drawing is cut to the path.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }

    private fun setGray(gray: Boolean) {
        var filter: ColorMatrixColorFilter? = null
        if (gray) {
            val cm = ColorMatrix()
            // Zero saturation makes the image grayscale; when gray is false, the null filter
            // clears any filter.
            cm.setSaturation(0F)
            filter = ColorMatrixColorFilter(cm)
        }
        colorFilter = filter
    }
}
