/*
 * A custom View that takes part in theme handling through ThemeAware and exposes a settable,
 * nullable CalendarListener for its owner to assign; it declares no other fields of its own.
 */
package com.caldazo.walkr.view.calendar

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.state.ThemeAware
import app.state.ThemeManager

class CalendarYearView(context: Context, attrs: AttributeSet?) : View(context, attrs), ThemeAware {
    var listener: CalendarListener? = null

    override fun onThemeChanged(isNight: Boolean) {
        val listeners = ThemeManager.listeners
        throw NullPointerException()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        throw NullPointerException()
    }
}
