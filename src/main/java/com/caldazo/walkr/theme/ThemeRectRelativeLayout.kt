/*
 * A RelativeLayout with a rounded-rectangle background whose colour comes from
 * ThemeManager.resolveColor, given a fixed day colour, a fixed night colour, a palette mode and
 * pieIndex. Each property setter, a theme change and a size change rebuild the background through
 * createBackgroundDrawable. When the stateful attribute is on and no fixed colour is set, the
 * background becomes a selector that shows ThemeManager's accent colour while pressed.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.walkr.R

class ThemeRectRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), ThemeAware {
    /**
     * With null attributes, every styled attribute falls back to the defaults read in init.
     */
    constructor(context: Context) : this(context, null)

    var colorMode = 0
        @JvmName("assignColorMode")
        set(value) {
            field = value
            background = createBackgroundDrawable()
        }

    /** The same as assigning [colorMode], [fixedColor], [topRadius] and [bottomRadius] (the call forms of the older code). */
    fun setColorMode(mode: Int) {
        colorMode = mode
    }

    fun setFixedColor(color: Int) {
        fixedColor = color
    }
    var fixedColor = -1024
        @JvmName("assignFixedColor")
        set(value) {
            field = value
            background = createBackgroundDrawable()
        }
    var fixedNightColor = 0
        set(value) {
            field = value
            background = createBackgroundDrawable()
        }
    var topRadius = 0
        @JvmName("assignTopRadius")
        set(value) {
            field = value
            background = createBackgroundDrawable()
        }
    var bottomRadius = 0
        @JvmName("assignBottomRadius")
        set(value) {
            field = value
            background = createBackgroundDrawable()
        }

    fun setTopRadius(radius: Int) { topRadius = radius }
    fun setBottomRadius(radius: Int) { bottomRadius = radius }
    /**
     * createBackgroundDrawable reads this, and the setters call it during init before this is
     * assigned, so those early backgrounds are built as if it were false.
     */
    private val stateful: Boolean
    var pieIndex = 0
        set(value) {
            field = value
            background = createBackgroundDrawable()
        }

    init {
        ThemeManager.addListener(this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeRectRelativeLayout)
        colorMode = typedArray.getInteger(2, 0)
        fixedColor = typedArray.getColor(3, -1024)
        fixedNightColor = typedArray.getColor(4, -1024)
        topRadius = typedArray.getDimensionPixelOffset(5, context.resources.getDimensionPixelOffset(R.dimen.medium_margin))
        bottomRadius = typedArray.getDimensionPixelOffset(0, context.resources.getDimensionPixelOffset(R.dimen.medium_margin))
        stateful = typedArray.getBoolean(1, false)
        typedArray.recycle()

        // Rebuilds once every attribute, including the radii and stateful, has its final value.
        background = createBackgroundDrawable()
    }

    fun createBackgroundDrawable(): Drawable {
        val radii = floatArrayOf(topRadius.toFloat(), topRadius.toFloat(), topRadius.toFloat(), topRadius.toFloat(),
            bottomRadius.toFloat(), bottomRadius.toFloat(), bottomRadius.toFloat(), bottomRadius.toFloat())
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        var result: Drawable = ShapeDrawable(RoundRectShape(radii, rectF, radii)).apply {
            paint.color = ThemeManager.resolveColor(fixedColor, fixedNightColor, colorMode, pieIndex)
        }
        // Pressed-state highlight only when the color comes from the theme
        if (stateful && fixedColor == -1024) {
            val shape = ShapeDrawable(RoundRectShape(radii, rectF, radii))
            shape.paint.color = ThemeManager.getAccentColor(colorMode, pieIndex)
            val stateListDrawable = StateListDrawable()
            // StateListDrawable uses the first state set that matches, so the pressed entry must
            // be added before the empty set, which matches every state.
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), shape)
            stateListDrawable.addState(intArrayOf(), result)
            result = stateListDrawable
        }
        return result
    }

    override fun onThemeChanged(isNight: Boolean) {
        background = createBackgroundDrawable()
    }

    override fun onSizeChanged(w: Int, h: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(w, h, oldWidth, oldHeight)
        // The shape's rectangle is taken from the current width and height, so a new size needs a
        // new drawable.
        background = createBackgroundDrawable()
    }

    /**
     * Goes through both setters, so the background is rebuilt twice.
     */
    fun setRadius(radius: Int) {
        topRadius = radius
        bottomRadius = radius
    }
}
