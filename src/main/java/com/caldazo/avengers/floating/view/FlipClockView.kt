/*
 * Shows a six-digit flip clock built from FlipGroupView digit cards, with either the current time
 * or a countdown of intervalMinutes measured from startTime. The appearance setters forward each
 * value to all six digit views. Those values reach the screen only when updateLayout (sizes,
 * seconds visibility) or resetDigits (colours) runs. updateTime turns the time into a
 * six-character string and gives character i to digit i, either setting it at once or flipping it
 * with animation. In animated mode it reposts itself on the main-thread handler every second, and
 * detaching from the window cancels the pending tick.
 */
package com.caldazo.avengers.floating.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import app.locale.DateUtils
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeCardLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FlipClockView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    companion object{
        const val zeroValue = 0
    }

    /**
     * Zero selects the live clock; any other value makes updateTime count down that many minutes.
     */
    var intervalMinutes = 0

    /**
     * Epoch milliseconds that the countdown is measured from, since updateTime subtracts it from
     * System.currentTimeMillis.
     */
    var startTime : Long = 0

    /**
     * Locale.US keeps the digits ASCII; with hh, 13:05:09 formats as "010509", while HHmmss gives
     * "130509".
     */
    private val format12h = SimpleDateFormat("hhmmss", Locale.US)
    private val format24h = SimpleDateFormat("HHmmss", Locale.US)

    /**
     * Bound to the main looper, so each tick of updateTime runs on the UI thread that owns the
     * digit views.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The setter only stores the width on each digit, so call updateLayout afterwards for the
     * digits and dots to resize.
     */
    var clockWidth = -1
        set(value) { field = value
            hourTensView.clockWidth = value
            hourOnesView.clockWidth = value
            minuteTensView.clockWidth = value
            minuteOnesView.clockWidth = value
            secondTensView.clockWidth = value
            secondOnesView.clockWidth = value
        }
    var textSize: String = "floating_size_normal"
        @JvmName("assignTextSize")
        set(size) { field = size
            hourTensView.textSize = size
            hourOnesView.textSize = size
            minuteTensView.textSize = size
            minuteOnesView.textSize = size
            secondTensView.textSize = size
            secondOnesView.textSize = size
        }

    /**
     * Only updateLayout reads this, so a change shows on the next updateLayout call.
     */
    @set:JvmName("assignShowSecond")
    var showSecond = true

    var show24h = true
        /**
         * Unlike the other setters, this one redraws at once through updateTime.
         */
        @JvmName("assignShow24h")
        set(value) {
            field = value
            updateTime()
        }
    var fontColor = 0xFFFFFF
        /**
         * Stored on the digits only; resetDigits applies it.
         */
        @JvmName("assignFontColor")
        set(value) {
            field = value
            hourTensView.fontColor = value
            hourOnesView.fontColor = value
            minuteTensView.fontColor = value
            minuteOnesView.fontColor = value
            secondTensView.fontColor = value
            secondOnesView.fontColor = value
        }
    var maskColor = 0xFFFFFF
        @JvmName("assignMaskColor")
        set(value) {
            field = value
            hourTensView.maskColor = value
            hourOnesView.maskColor = value
            minuteTensView.maskColor = value
            minuteOnesView.maskColor = value
            secondTensView.maskColor = value
            secondOnesView.maskColor = value
        }
    var showAnimation: Boolean = true
        private set

    /** The call forms of the older code for the properties above. */
    fun setTextSize(size: String) { textSize = size }
    fun setShowSecond(show: Boolean) { showSecond = show }
    fun setShow24h(show: Boolean) { show24h = show }
    fun setFontColor(color: Int) { fontColor = color }
    fun setMaskColor(color: Int) { maskColor = color }
    fun setShowAnimation(show: Boolean) { showAnimation = show }

    private val hourTensView: FlipGroupView
    private val hourOnesView: FlipGroupView
    private val minuteTensView: FlipGroupView
    private val minuteOnesView: FlipGroupView
    private val secondTensView: FlipGroupView
    private val secondOnesView: FlipGroupView
    private val divider1: View
    private val divider2: View
    private val divider3: View
    private val colonDot: View
    private val secondsDot: View

    init {
        // The width is kept in a local because its setter writes to the digit views, which are not
        // assigned until after inflation.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnalogClockView, 0, 0)
        // applied to the digit views once they are inflated
        val attrClockWidth = typedArray.getDimensionPixelSize(R.styleable.AnalogClockView_clock_width, -1)
        showAnimation = typedArray.getBoolean(R.styleable.AnalogClockView_show_animation, true)
        typedArray.recycle()

        View.inflate(context, R.layout.layout_clock, this)
        hourTensView = findViewById(R.id.hour_tens)
        hourOnesView = findViewById(R.id.hour_ones)
        minuteTensView = findViewById(R.id.minute_tens)
        minuteOnesView = findViewById(R.id.minute_ones)
        secondTensView = findViewById(R.id.second_tens)
        secondOnesView = findViewById(R.id.second_ones)
        divider1 = findViewById(R.id.divider1)
        divider2 = findViewById(R.id.divider2)
        divider3 = findViewById(R.id.divider3)
        colonDot = findViewById(R.id.colon_dot)
        secondsDot = findViewById(R.id.seconds_dot)

        textSize = "floating_size_normal"
        // Assigned after the findViewById calls because the setter dereferences every digit view.
        clockWidth = attrClockWidth
        updateTime()
        updateLayout()
    }

    /**
     * Re-applies fontColor and maskColor, which the colour setters only store on each digit.
     */
    fun resetDigits() {
        hourTensView.applyColors()
        hourOnesView.applyColors()
        minuteTensView.applyColors()
        minuteOnesView.applyColors()
        secondTensView.applyColors()
        secondOnesView.applyColors()
    }

    fun updateLayout() {
        // Read before the digit updateLayout calls below, so this is the radius from that digit's
        // previous layout pass; FlipGroupView sets it to a sixth of its card size.
        val cardLayoutShadowRadius = hourTensView.findViewById<ThemeCardLayout>(R.id.card_layout).shadowRadius
        // Negative margins make neighbouring cards overlap by their shadow, e.g. a radius of 15
        // gives margins of -15.
        val marginSize = -cardLayoutShadowRadius
        // margins between views
        divider1.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = marginSize
            rightMargin = marginSize
        }
        divider2.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = marginSize
            rightMargin = marginSize
        }
        divider3.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = marginSize
            rightMargin = marginSize
        }
        hourOnesView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = marginSize
        }
        minuteOnesView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = marginSize
        }
        secondOnesView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = marginSize
        }
        // second visibility
        if (showSecond) {
            secondTensView.visibility = VISIBLE
            secondOnesView.visibility = VISIBLE
            secondsDot.visibility = VISIBLE
        } else {
            secondTensView.visibility = GONE
            secondOnesView.visibility = GONE
            secondsDot.visibility = GONE
        }
        // update views
        hourTensView.updateLayout()
        hourOnesView.updateLayout()
        minuteTensView.updateLayout()
        minuteOnesView.updateLayout()
        secondTensView.updateLayout()
        secondOnesView.updateLayout()
        // update dots size
        val factor = 0.06f
        // For example, clockWidth 500 gives 30 px dots, and the default -1 gives (-0.06f).toInt(),
        // which is 0.
        val dotSize = (clockWidth * factor).toInt()
        colonDot.updateLayoutParams {
            height = dotSize
            width = dotSize
        }
        secondsDot.updateLayoutParams {
            height = dotSize
            width = dotSize
        }
    }

    fun refresh() = updateTime()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the tick loop that onDetachedFromWindow cancelled.
        updateTime()
    }

    override fun onDetachedFromWindow() {
        // Drops any pending tick so the handler stops calling updateTime for a detached view.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    fun updateTime() {
        // count down while an interval is set, otherwise show the current time
        try {
            var timeStr = when (intervalMinutes) {
                // normal time flow
                0 -> {
                    if (show24h) {
                        format24h.format(Date())
                    } else {
                        format12h.format(Date())
                    }
                }
                // countdown timer
                else -> {
                    if (showAnimation) {
                        // A 5-minute interval started 90 000 ms ago leaves 300 000 - 90 000 = 210
                        // 000 ms; after expiry, max keeps the value at 0 instead of going
                        // negative.
                        val millisLeft = intervalMinutes * 60 * 1000L - (System.currentTimeMillis() - startTime)
                        DateUtils.formatDurationCompact(Math.max(millisLeft, 0L))
                    } else {
                        // Without animation the full interval is shown, and because no tick is
                        // posted the display stays there.
                        DateUtils.formatDurationCompact(intervalMinutes * 60 * 1000.toLong())
                    }
                }
            }
            // Character i goes to hour tens, hour ones, minute tens, minute ones, second tens and
            // second ones in turn, and a string shorter than six characters throws here.
            if (!showAnimation) {
                hourTensView.setText(timeStr[0].toString())
                hourOnesView.setText(timeStr[1].toString())
                minuteTensView.setText(timeStr[2].toString())
                minuteOnesView.setText(timeStr[3].toString())
                secondTensView.setText(timeStr[4].toString())
                secondOnesView.setText(timeStr[5].toString())
            } else {
                hourTensView.flipTo(timeStr[0].toString())
                hourOnesView.flipTo(timeStr[1].toString())
                minuteTensView.flipTo(timeStr[2].toString())
                minuteOnesView.flipTo(timeStr[3].toString())
                secondTensView.flipTo(timeStr[4].toString())
                secondOnesView.flipTo(timeStr[5].toString())
                // Clearing first keeps a single tick chain even when updateTime is also called
                // from the show24h setter, refresh or onAttachedToWindow.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({ updateTime() }, 1000)
            }
        } catch (ignored: Exception) {
            // keep the digits shown so far
        }
    }
}
