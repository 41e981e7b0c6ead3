/*
 * Fills a plain view with the palette color for its colorMode and pieIndex. It repaints when
 * either value changes or when ThemeManager reports a theme change.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.walkr.R

/**
 * Theme colored view
 */
class ThemeColorView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0), ThemeAware {
    var colorMode = 0
        set(value) {
            field = value
            setBackgroundColor(ThemeManager.getPaletteColor(colorMode, pieIndex))
        }
    var pieIndex = 0
        set(value) {
            field = value
            setBackgroundColor(ThemeManager.getPaletteColor(colorMode, pieIndex))
        }

    init {
        ThemeManager.addListener(this)
        context.obtainStyledAttributes(attrs, R.styleable.ThemeColorView).apply {
            // Defaults to mode 2 when the attribute is absent. The setter paints at once, and the
            // next line paints again with pie index 0.
            colorMode = getInteger(0, 2)
        }.recycle()
        setBackgroundColor(ThemeManager.getPaletteColor(colorMode, 0))
    }

    override fun onThemeChanged(isNightMode: Boolean) {
        setBackgroundColor(ThemeManager.getPaletteColor(colorMode, pieIndex))
    }
}
