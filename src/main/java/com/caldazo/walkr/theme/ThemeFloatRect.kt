package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import app.state.ThemeManager

/**
 * 圆角矩形
 */
open class ThemeFloatRect(context: Context, attrs: AttributeSet?) : ThemeCardLayout(context, attrs, 0) {

    /**
     * Runs after super so that colorMode and fixedColor are already read when the shadow is
     * chosen.
     */
    override fun readAttributes(context: Context, attrs: AttributeSet?) {
        super.readAttributes(context, attrs)
        updateShadow()
    }

    override fun onThemeChanged(isChanged: Boolean) {
        updateBackground()
        updateShadow()
    }

    /**
     * Modes other than 0 and 1, or a fixed colour, get a stronger shadow. That is 0x80 or 0x4C
     * alpha, against 0x66 or 0x26 otherwise.
     */
    fun updateShadow() {
        if ((colorMode != 0 && colorMode != 1) ||
            fixedColor != -1024
        ) {
            shadowOpacity = if (ThemeManager.isNightMode) 0x80000000.toInt() else 0x4C000000
            return
        }
        if (ThemeManager.isNightMode) {
            shadowOpacity = 0x66000000
        } else {
            shadowOpacity = 0x26000000
        }
    }
}
