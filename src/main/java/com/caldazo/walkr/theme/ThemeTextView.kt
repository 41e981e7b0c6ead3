/*
 * A text view coloured with a fixed colour or a ThemeManager palette colour, and given either a
 * bold system font or a ThemeManager typeface with its own line spacing, as its layout attributes
 * choose. Theme changes recolour it only while no fixed colour is set.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.caldazo.walkr.R
import app.state.ThemeAware
import app.state.ThemeManager

open class ThemeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0), ThemeAware {
    var colorMode = 5
        @JvmName("assignColorMode")
        set(value) {
            field = value
            setTextColor(ThemeManager.getPaletteColor(value, pieIndex))
        }
    var fixedColor = 0
        @JvmName("assignFixedColor")
        set(value) {
            field = value
            setTextColor(value)
        }

    /** The call forms of the older code for [colorMode] and [fixedColor]. */
    fun setColorMode(mode: Int) { colorMode = mode }
    fun setFixedColor(color: Int) { fixedColor = color }
    var pieIndex = 0
        set(value) {
            field = value
            setTextColor(ThemeManager.getPaletteColor(colorMode, value))
        }

    init {
        ThemeManager.addListener(this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeTextView)
        colorMode = typedArray.getInteger(0, 5)
        val customFont = typedArray.getBoolean(5, true)
        val customStyle = typedArray.getBoolean(3, false)
        val lineSpacing = typedArray.getDimensionPixelOffset(4, 0)
        // This setter paints the text with whatever it is given, including -1024, so the block
        // below must choose the real colour afterwards.
        fixedColor = typedArray.getColor(2, -1024)

        if (fixedColor == -1024) {
            setTextColor(ThemeManager.getPaletteColor(colorMode, 0))
        } else {
            setTextColor(fixedColor)
        }

        setIncludeFontPadding(false)
        // The bold system font is used when the custom-style attribute is off and either
        // ThemeManager is not loaded or the custom-font attribute is off. Otherwise the typeface
        // named by the attribute (fonts/marvel.ttf by default) is loaded, with the given extra
        // line spacing in pixels or, if none is given, a 1.3 multiplier.
        if (!customStyle && (!ThemeManager.isLoaded || !customFont)) {
            setTypeface(null, Typeface.BOLD)
            setLineSpacing(0f, 1.0f)
        } else {
            typeface = ThemeManager.getTypeface(typedArray.getString(1) ?: "fonts/marvel.ttf")
            if (lineSpacing != 0) {
                setLineSpacing(lineSpacing.toFloat(), 1.0f)
            } else {
                setLineSpacing(0f, 1.3f)
            }
        }
        // Recycled last because the font name is read from the array inside the branch above.
        typedArray.recycle()
    }

    override fun onThemeChanged(isNight: Boolean) {
        if (fixedColor == -1024) {
            setTextColor(ThemeManager.getPaletteColor(colorMode, pieIndex))
        }
    }
}
