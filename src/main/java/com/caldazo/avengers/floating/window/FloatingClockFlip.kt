/*
 * Shows a flip clock as a floating widget. createView inflates the layout for the stored size and
 * applies colors. It then sizes the rounded container and the clock's side margins from the clock
 * width scaled to that size. Next it passes the seconds, size and 24-hour preferences to
 * FlipClockView and calls updateLayout. There is no timer or listener here, so release does
 * nothing, and the preferences are read only when the view is created.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import animation2.FloatingTheme.applyFlipClockColors
import app.callbacks.FloatingSizes
import app.lifecycle.DensityUtil
import app.presenter.AppPrefs
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.walkr.theme.ThemeRectRelativeLayout

class FloatingClockFlip : FloatingView2 {

    override fun release() {
    }

    override fun getTitle(): String {
        return "key_floating_clock_flip"
    }

    override fun createView(context: Context): View {
        val layoutRes = when (AppPrefs.getSize("key_floating_clock_flip")) {
            "floating_size_small" -> R.layout.floating_clock_flip_small
            "floating_size_normal" -> R.layout.floating_clock_flip_normal
            "floating_size_large" -> R.layout.floating_clock_flip_large
            "floating_size_x_large" -> R.layout.floating_clock_flip_xlarge
            "floating_size_xx_large" -> R.layout.floating_clock_flip_xxlarge
            else -> R.layout.floating_clock_flip_normal
        }

        val view = LayoutInflater.from(context).inflate(layoutRes, null)
        applyFlipClockColors(view, "key_floating_clock_flip")

        val container = view.findViewById<ThemeRectRelativeLayout>(R.id.container)
        val flipClock = view.findViewById<FlipClockView>(R.id.flip_clock_view)
        val padding = DensityUtil.basePadding
        val width = FloatingSizes.getSizePx(flipClock.clockWidth, AppPrefs.getSize("key_floating_clock_flip"))
        // The height is 2/9 of the scaled width: a width of 450 px gives 100 px, so the container
        // radius is 100 px plus padding.
        val height = (width * 2 / 9).toInt()
        container.setRadius(height + padding)
        val clockParams = flipClock.layoutParams as RelativeLayout.LayoutParams
        // Each side gets the padding plus a sixth of the width, 75 px for a 450 px width.
        val marginHorizontal = padding + (width / 6).toInt()
        clockParams.rightMargin = marginHorizontal
        clockParams.leftMargin = marginHorizontal
        flipClock.layoutParams = clockParams

        // The three setters run first and updateLayout is called last.
        flipClock.setShowSecond(AppPrefs.isClockSecond())
        flipClock.setTextSize(AppPrefs.getSize("key_floating_clock_flip"))
        flipClock.setShow24h(AppPrefs.isClock24h())
        flipClock.updateLayout()

        return view
    }

}
