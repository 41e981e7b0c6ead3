/*
 * Shows a digital clock as a floating widget. createView inflates the layout for the stored size,
 * sets the text width for whether seconds are shown, then starts a self-rescheduling tick that
 * reformats the time every second. The 24-hour and seconds preferences are read again on each
 * tick, so changes show without rebuilding the view, and the width is recomputed when the seconds
 * setting changes. release removes every pending callback on the handler, which ends the loop.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import animation2.FloatingTheme.applyDigitalColors
import app.locale.LocaleUtils
import app.presenter.AppPrefs
import com.caldazo.avengers.R
import java.text.SimpleDateFormat
import java.util.Date

class FloatingClockDigital : FloatingView2 {
    /**
     * Null until createView finds the content view.
     */
    private var timeView: TextView? = null
    /**
     * Bound to the main looper so each tick touches the TextView on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The seconds setting that the current width was computed for. Each tick compares against it.
     */
    private var lastShowSecond: Boolean = true

    override fun release() {
        handler.removeCallbacksAndMessages(null)

    }

    override fun getTitle(): String {
        return "key_floating_clock_digital"
    }

    override fun createView(context: Context): View {
        val layoutRes = when (AppPrefs.getSize("key_floating_clock_digital")) {
            "floating_size_small" -> R.layout.floating_clock_digital_small
            "floating_size_normal" -> R.layout.floating_clock_digital_normal
            "floating_size_large" -> R.layout.floating_clock_digital_large
            "floating_size_x_large" -> R.layout.floating_clock_digital_xlarge
            "floating_size_xx_large" -> R.layout.floating_clock_digital_xxlarge
            else -> R.layout.floating_clock_digital_normal
        }
        val view = LayoutInflater.from(context).inflate(layoutRes, null)
        timeView = view.findViewById(R.id.content)
        // Runs before the first tick and stores lastShowSecond, so that tick does not resize the
        // view again.
        updateSize()
        // Starts the loop: each call posts the next one, until release clears the handler.
        updateTime(context)

        applyDigitalColors(view, "key_floating_clock_digital")

        return view
    }

    private fun updateTime(context: Context) {
        if (AppPrefs.isClock24h()) {
            if (AppPrefs.isClockSecond()) {
                timeView?.text = SimpleDateFormat("HH:mm:ss", LocaleUtils.currentLocale).format(Date())
            } else {
                timeView?.text = SimpleDateFormat("HH:mm", LocaleUtils.currentLocale).format(Date())
            }
        } else {
            if (AppPrefs.isClockSecond()) {
                // "hh" gives hours 01–12, and no AM/PM marker is added.
                timeView?.text = SimpleDateFormat("hh:mm:ss", LocaleUtils.currentLocale).format(Date())
            } else {
                timeView?.text = SimpleDateFormat("hh:mm", LocaleUtils.currentLocale).format(Date())
            }
        }
        // Resizes only when the seconds preference has flipped since the last resize, not on every
        // tick.
        if (lastShowSecond != AppPrefs.isClockSecond()) {
            updateSize()
        }
        // The next tick is posted 1000 ms after this update, so ticks are not aligned to second
        // boundaries.
        handler.postDelayed({ updateTime(context) }, 1000)
    }

    private fun updateSize() {
        lastShowSecond = AppPrefs.isClockSecond()
        // Requires createView to have set timeView first.
        val params = timeView!!.layoutParams
        if (lastShowSecond) {
            // The with-seconds widths are wider for the extra digits, for example 100 dp against
            // 84 dp at normal size.
            params.width = when (AppPrefs.getSize("key_floating_clock_digital")) {
                "floating_size_small" -> 70.dpToPx()
                "floating_size_normal" -> 100.dpToPx()
                "floating_size_large" -> 140.dpToPx()
                "floating_size_x_large" -> 200.dpToPx()
                "floating_size_xx_large" -> 300.dpToPx()
                else -> 100.dpToPx()
            }
        } else {
            params.width = when (AppPrefs.getSize("key_floating_clock_digital")) {
                "floating_size_small" -> 60.dpToPx()
                "floating_size_normal" -> 84.dpToPx()
                "floating_size_large" -> 118.dpToPx()
                "floating_size_x_large" -> 168.dpToPx()
                "floating_size_xx_large" -> 252.dpToPx()
                else -> 84.dpToPx()
            }
        }
        timeView!!.layoutParams = params
    }
}
