/*
 * A RelativeLayout with a flat background colour from ThemeManager.resolveColor, combining a fixed
 * colour, a fixed night colour, a palette mode and pieIndex. Each setter passes its new value in
 * directly and repaints, and the same call runs again on every theme change.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.caldazo.walkr.R
import app.state.ThemeAware
import app.state.ThemeManager

class ThemeRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), ThemeAware {
    var colorMode = 0
        @JvmName("assignColorMode")
        set(value) {
            field = value
            setBackgroundColor(ThemeManager.resolveColor(fixedColor, fixedNightColor, value, pieIndex))
        }

    /** The call form of the older code for [colorMode]. */
    fun setColorMode(mode: Int) { colorMode = mode }
    var fixedColor = 0
        set(value) {
            field = value
            setBackgroundColor(ThemeManager.resolveColor(value, fixedNightColor, colorMode, pieIndex))
        }
    var fixedNightColor = 0
        set(value) {
            field = value
            setBackgroundColor(ThemeManager.resolveColor(fixedColor, value, colorMode, pieIndex))
        }
    var pieIndex = 0
        set(value) {
            field = value
            setBackgroundColor(ThemeManager.resolveColor(fixedColor, fixedNightColor, colorMode, value))
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeRelativeLayout, 0, 0)
        // These setters fire in order, so each one uses the other fields as they stand at that
        // moment; fixedColor and fixedNightColor are still 0 when colorMode is set. The call at
        // the end of init paints with all values in place.
        colorMode = typedArray.getInteger(0, 0)
        fixedColor = typedArray.getColor(1, -1024)
        fixedNightColor = typedArray.getColor(2, -1024)
        typedArray.recycle()
        ThemeManager.addListener(this)
        setBackgroundColor(ThemeManager.resolveColor(fixedColor, fixedNightColor, colorMode, pieIndex))
    }

    override fun onThemeChanged(isNight: Boolean) {
        setBackgroundColor(ThemeManager.resolveColor(fixedColor, fixedNightColor, colorMode, pieIndex))
    }
}
