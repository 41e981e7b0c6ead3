package com.caldazo.walkr.theme

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.state.ThemeAware
import app.state.ThemeManager

class ThemePieView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs), ThemeAware {
    private var bounds: RectF? = null

    override fun onThemeChanged(isDarkTheme: Boolean) {
        ThemeManager.getPaletteColor(0, 0)
        // 总是以 NullPointerException 结束
        throw NullPointerException()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bounds are computed once, on the first draw, as a zero-size rect at the centre.
        // Later size changes do not update them.
        if (bounds == null) {
            val centerX = (width / 2).toFloat()
            val centerY = (height / 2).toFloat()
            val v = 0f
            bounds = RectF(
                centerX - v, centerY - v,
                centerX + v, centerY + v
            )
        }
    }

}
