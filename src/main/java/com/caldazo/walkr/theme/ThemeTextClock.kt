/*
 * Reads the two time patterns from the view's raw attributes. From attach to detach it re-sets the
 * text at each minute boundary.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet

/**
 * A ThemeTextView that shows the current time in the pattern of its android:format24Hour (or, on
 * a 12-hour device, android:format12Hour) attribute, as a TextClock does, and keeps it current.
 * The clock widgets' configuration screens find their preview texts as ThemeTextView.
 */
class ThemeTextClock(context: Context, attrs: AttributeSet?) : ThemeTextView(context, attrs) {
    /**
     * Read as written in the layout; "HH:mm" when the attribute is absent.
     */
    private val format24 = attrs?.getAttributeValue(ANDROID, "format24Hour") ?: "HH:mm"
    private val format12 = attrs?.getAttributeValue(ANDROID, "format12Hour") ?: format24

    private val tick = object : Runnable {
        override fun run() {
            val now = System.currentTimeMillis()
            // The 24-hour setting is checked at every tick, so a change shows at the next minute.
            text = DateFormat.format(if (DateFormat.is24HourFormat(context)) format24 else format12, now)
            // Waits for the next whole minute: at 42 500 ms into a minute, the next run comes 17
            // 500 ms later.
            postDelayed(this, 60_000 - now % 60_000)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tick.run()
    }

    override fun onDetachedFromWindow() {
        // Stops the ticks, which would otherwise keep rescheduling themselves.
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val ANDROID = "http://schemas.android.com/apk/res/android"
    }
}
