/*
 * Sets up a single-line, ellipsized edit field with a Done action. Its text color follows the
 * palette entry for colorMode and is reapplied on theme changes. Editor actions go to an
 * OptionClickListener built on this view.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter.LengthFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import state.OptionClickListener
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.walkr.R

/**
 * Theme Aware EditText
 */
class ThemeEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs, 0), ThemeAware {
    companion object {
        const val DEFAULT_MODE = 0
    }

    var colorMode: Int = 5
        set(value) {
            field = value
            setTextColor(ThemeManager.getPaletteColor(colorMode, 0))
        }

    init {
        imeOptions = EditorInfo.IME_ACTION_DONE
        gravity = Gravity.CENTER_VERTICAL
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        ThemeManager.addListener(this)
        context.obtainStyledAttributes(attrs, R.styleable.ThemeEditText).apply {
            colorMode = getInteger(0, 5)
            val customFont = getBoolean(2, true)
            setTextColor(ThemeManager.getPaletteColor(colorMode, 0))
            setHintTextColor(ThemeManager.hintColor)
            // The custom font is used only when ThemeManager is loaded and the attribute allows
            // it, falling back to fonts/marvel.ttf when no path is given. Otherwise the default
            // face is made bold.
            if (ThemeManager.isLoaded && customFont) {
                val fontPath = getString(1) ?: "fonts/marvel.ttf"
                typeface = ThemeManager.getTypeface(fontPath)
            } else {
                setTypeface(null, Typeface.BOLD)
            }
        }.recycle()
        includeFontPadding = false
        setOnEditorActionListener(OptionClickListener(this))
    }

    fun getString(): String {
        // Returns an empty string rather than null when there is no text.
        return text?.toString() ?: ""
    }

    override fun onThemeChanged(isNightMode: Boolean) {
        setTextColor(ThemeManager.getPaletteColor(colorMode, 0))
    }

    fun setInputLength(length: Int) {
        // Drops any earlier LengthFilter before adding the new one, so calls do not stack.
        // setInputLength(10) followed by setInputLength(20) leaves only a 20-character limit, and
        // other filters are kept.
        filters = getFilters()
            .filter { it !is LengthFilter }
            .toTypedArray()
            .let { it + LengthFilter(length) }
    }
}
