/*
 * Paints a background with a separate radius for each corner. Without a border it is a round-rect
 * filled with the resolved theme color. With a border width set, it is a shadow shape inset by
 * that width. updateBackground rebuilds it from the current size, so it reruns on theme changes,
 * size changes and every setter, and it always pads children by the border width.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.state.RoundRectShadowShape
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.walkr.R

/**
 * Layout with a themed background of per-corner radii, or a shadow border when a border width is set.
 */
class ThemeCornerLayout(
    context: Context, attrs: AttributeSet?
) : RelativeLayout(context, attrs, 0), ThemeAware {
    var colorMode = 0
        set(value) {
            field = value
            updateBackground()
        }
    var fixedColor = -1024
        set(value) {
            field = value
            updateBackground()
        }
    var shadowOpacity = -1
        set(value) {
            field = value
            updateBackground()
        }
    /**
     * Fixed at construction. Only colorMode, fixedColor and shadowOpacity can change later.
     */
    private val radiusTopLeft: Int
    private val radiusTopRight: Int
    private val radiusBottomRight: Int
    private val radiusBottomLeft: Int
    private val borderWidth: Int

    init {

        ThemeManager.addListener(this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ThemeCornerLayout)
        // These setters call updateBackground before the radii and border are read, so those early
        // rebuilds see zero values. The explicit call at the end of init applies them all.
        colorMode = array.getInteger(2, 0)
        fixedColor = array.getColor(3, -1024)
        radiusTopLeft = array.getDimensionPixelOffset(6, 0)
        radiusTopRight = array.getDimensionPixelOffset(7, 0)
        radiusBottomLeft = array.getDimensionPixelOffset(0, 0)
        radiusBottomRight = array.getDimensionPixelOffset(1, 0)
        borderWidth = array.getDimensionPixelOffset(5, 0)
        shadowOpacity = array.getColor(4, -1)
        array.recycle()
        updateBackground()
    }

    fun updateBackground() {
        var drawable: ShapeDrawable
        // Each corner contributes an x and a y radius, in the top-left, top-right, bottom-right,
        // bottom-left order that RoundRectShape expects.
        val radius = floatArrayOf(
            radiusTopLeft.toFloat(), radiusTopLeft.toFloat(),
            radiusTopRight.toFloat(), radiusTopRight.toFloat(),
            radiusBottomRight.toFloat(), radiusBottomRight.toFloat(),
            radiusBottomLeft.toFloat(), radiusBottomLeft.toFloat()
        )
        val color = ThemeManager.resolveColor(fixedColor, -1024, colorMode, 0)
        if (borderWidth == 0) {
            // Width and height are 0 before the first layout, so onSizeChanged has to rebuild the
            // shape with the real size.
            val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
            val shape = RoundRectShape(radius, rectF, radius)
            drawable = ShapeDrawable(shape)
            drawable.paint.color = color
        } else {
            val rect =
                RectF(borderWidth.toFloat(), borderWidth.toFloat(), (width - borderWidth).toFloat(), (height - borderWidth).toFloat())
            drawable = ShapeDrawable(
                RoundRectShadowShape(
                    radius,
                    rect,
                    borderWidth,
                    if (shadowOpacity == -1) ThemeManager.shadowColor else shadowOpacity
                )
            )
            drawable.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
        }
        background = drawable
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }

    override fun onThemeChanged(isNightMode: Boolean) {
        updateBackground()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBackground()
    }
}
