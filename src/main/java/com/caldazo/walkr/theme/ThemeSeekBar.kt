/*
 * A seek bar whose progress drawable is tinted with a fixed colour or, when none is set, a
 * ThemeManager palette colour; the tint is applied again whenever colorMode, fixedColor or the
 * theme changes.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.walkr.R

class ThemeSeekBar(context: Context, attrs: AttributeSet?)
    : AppCompatSeekBar(context, attrs, R.attr.seekBarStyle), ThemeAware {
    var colorMode = 0
        set(value) {
            field = value
            applyColorFilter()
        }
    var fixedColor = 0
        set(value) {
            field = value
            applyColorFilter()
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeSeekBar, 0, 0)
        colorMode = typedArray.getInteger(0, 2)
        fixedColor = typedArray.getColor(1, -1024)
        typedArray.recycle()
        ThemeManager.addListener(this)
        applyColorFilter()
    }

    fun applyColorFilter() {
        val themeColor = ThemeManager.getPaletteColor(colorMode, 0)
        val finalColor = if (fixedColor != -1024) fixedColor else themeColor
        // MULTIPLY multiplies each pixel of the progress drawable by this colour; only the
        // progress drawable is filtered, not the thumb.
        progressDrawable.setColorFilter(finalColor, PorterDuff.Mode.MULTIPLY)
    }

    override fun onThemeChanged(isNight: Boolean) {
        applyColorFilter()
    }
}
