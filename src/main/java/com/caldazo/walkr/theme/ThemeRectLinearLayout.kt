/*
 * A LinearLayout whose background is a rounded-rectangle ShapeDrawable, with one radius for the
 * top corners and one for the bottom, filled with a fixed colour or a ThemeManager palette colour.
 * Every colour, radius or theme change rebuilds the drawable through createBackgroundDrawable.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.widget.LinearLayout
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.walkr.R

open class ThemeRectLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), ThemeAware {
    var colorMode = 0
        set(value) {
            field = value
            background = createBackgroundDrawable()
        }
    var fixedColor = -1024
        set(value) {
            field = value
            background = createBackgroundDrawable()
        }
    private var topRadius: Int
    private var bottomRadius: Int

    init {
        ThemeManager.addListener(this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeRectLinearLayout, 0, 0)
        // These assignments run the setters before the radii are read, so the drawables they build
        // have zero radii; the last line of init rebuilds with the real values.
        colorMode = typedArray.getInteger(1, 0)
        fixedColor = typedArray.getColor(2, -1024)
        topRadius = typedArray.getDimensionPixelOffset(3, context.resources.getDimensionPixelOffset(R.dimen.medium_margin))
        bottomRadius = typedArray.getDimensionPixelOffset(0, context.resources.getDimensionPixelOffset(R.dimen.medium_margin))
        typedArray.recycle()
        background = createBackgroundDrawable()
    }

    fun createBackgroundDrawable(): ShapeDrawable {
        // RoundRectShape takes x/y pairs clockwise from top-left, so the first four values round
        // the top corners and the last four the bottom ones.
        val radii = floatArrayOf(topRadius.toFloat(), topRadius.toFloat(), topRadius.toFloat(), topRadius.toFloat(),
            bottomRadius.toFloat(), bottomRadius.toFloat(), bottomRadius.toFloat(), bottomRadius.toFloat())
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        return ShapeDrawable(RoundRectShape(radii, rectF, radii)).apply {
            // -1024 marks a fixed color that is not set, so the theme palette is used
            if (fixedColor != -1024) {
                paint.color = fixedColor
            } else {
                paint.color = ThemeManager.getPaletteColor(colorMode, 0)
            }
        }
    }

    /** Gives all four corners the same radius and rebuilds the background. */
    fun setRadius(radius: Int) {
        topRadius = radius
        bottomRadius = radius
        background = createBackgroundDrawable()
    }

    /**
     * Final, so subclasses cannot change how a theme change refreshes the background.
     */
    final override fun onThemeChanged(isNight: Boolean) {
        background = createBackgroundDrawable()
    }
}
