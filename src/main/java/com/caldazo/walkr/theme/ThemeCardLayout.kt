/*
 * Draws a card whose background is a ThemeCardDrawable built from this view. The background is
 * rebuilt whenever a styling property, the theme or the size changes. Every property setter except
 * extraPadding's calls updateBackground, which also pads the content by shadowRadius plus
 * extraPadding so children sit inside the shadow. The layout registers with ThemeManager and reads
 * its XML attributes during construction.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.state.ThemeAware
import app.state.ThemeCardDrawable
import app.state.ThemeManager
import com.caldazo.walkr.R

/**
 * Card layout drawn with a themed rounded background and a shadow.
 */
open class ThemeCardLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ThemeAware {
    companion object {
        @JvmStatic
        fun shadowColorOf(layout: ThemeCardLayout) = layout.shadowColor
    }

    open var colorMode = 0
        set(value) {
            field = value; updateBackground()
        }
    var cornerRadius = 0
        /**
         * The JVM name keeps this generated setter from clashing with the explicit
         * setCornerRadius(Int) below.
         */
        @JvmName("assignCornerRadius")
        set(value) {
            field = value; updateBackground()
        }
    var shadowRadius = 0
        set(value) {
            field = value; updateBackground()
        }
    var shadowOpacity = 0
        set(value) {
            field = value; updateBackground()
        }
    var shadowColorful = false
        set(value) {
            field = value; updateBackground()
        }
    /**
     * -1024 is both the initial value and the fallback readAttributes uses when the attribute is
     * absent.
     */
    var fixedColor = -1024
        @JvmName("assignFixedColor")
        set(value) {
            field = value; updateBackground()
        }

    /** The call forms of the older code for [cornerRadius] and [fixedColor]. */
    fun setCornerRadius(radius: Int) { cornerRadius = radius }
    fun setFixedColor(color: Int) { fixedColor = color }
    var fixedNightColor = 0
        set(value) {
            field = value; updateBackground()
        }
    var pieIndex = 0
        set(value) {
            field = value; updateBackground()
        }
    /**
     * Has no setter hook, so a new value takes effect only at the next updateBackground.
     */
    var extraPadding = 0

    private val shadowColor: Int
        get() = if (shadowOpacity == -1) ThemeManager.shadowColor else shadowOpacity

    init {
        ThemeManager.addListener(this)
        readAttributes(context, attrs)
    }

    open fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Each assignment here rebuilds the background through its setter. The final
        // updateBackground also picks up extraPadding, which has no hook.
        context.obtainStyledAttributes(attrs, R.styleable.ThemeCardLayout, 0, 0).apply {
            colorMode = getInteger(1, 0)
            cornerRadius =
                getDimensionPixelOffset(2, context.resources.getDimensionPixelOffset(2131099728))
            shadowRadius = getDimensionPixelOffset(
                7, context.resources.getDimensionPixelOffset(2131100266)
            )
            extraPadding = getDimensionPixelOffset(0, 0)
            shadowOpacity = getColor(6, -1)
            shadowColorful = getBoolean(5, false)
            fixedColor = getColor(3, -1024)
            fixedNightColor = getColor(4, -1024)
        }.recycle()
        updateBackground()
    }

    fun updateBackground() {
        background = ThemeCardDrawable(this)
        // The same padding goes on all four sides, so shadowRadius 8 and extraPadding 4 give 12 px
        // each.
        setPadding(shadowRadius + extraPadding, shadowRadius + extraPadding, shadowRadius + extraPadding, shadowRadius + extraPadding)
    }

    override fun onThemeChanged(isNightMode: Boolean) {
        updateBackground()
    }

    /**
     * Final, so subclasses cannot drop the rebuild on size changes.
     */
    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBackground()
    }
}
