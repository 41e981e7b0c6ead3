/*
 * Builds a flip-clock timer window. It picks the layout from the saved size and applies theme
 * colours. It then derives the container's corner radius and the clock's side margins from the
 * clock width scaled to that size. Finally it gives the clock the timer duration and start time.
 * It registers nothing with AppManager, so release has nothing to undo.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import app.lifecycle.DensityUtil
import app.presenter.AppPrefs
import app.callbacks.FloatingSizes
import animation2.FloatingTheme

class FloatingTimerFlip : FloatingView2 {

  override fun getTitle(): String = "key_floating_timer_flip"

  override fun createView(context: Context): View {
    val size = AppPrefs.getSize(title)
    val layoutId = when (size) {
      "floating_size_small" -> R.layout.floating_timer_flip_small
      "floating_size_large" -> R.layout.floating_timer_flip_large
      "floating_size_x_large" -> R.layout.floating_timer_flip_x_large
      "floating_size_xx_large" -> R.layout.floating_timer_flip_xx_large
      else -> R.layout.floating_timer_flip
    }
    val layout = LayoutInflater.from(context).inflate(layoutId, null)

    FloatingTheme.applyFlipClockColors(layout, title)

    val container = layout.findViewById<ThemeRectRelativeLayout>(R.id.container)
    val clock = layout.findViewById<FlipClockView>(R.id.flip_clock_view)
    val offset = DensityUtil.basePadding
    // px is the clock width scaled for the saved size by FloatingSizes.
    val px = FloatingSizes.getSizePx(clock.clockWidth, AppPrefs.getSize(title))
    // The radius is the base padding plus 2/9 of px, so px 180 gives offset + 40.
    container.setRadius(offset + (2 * px / 9).toInt())
    val params = clock.layoutParams as RelativeLayout.LayoutParams
    // Each side gets offset plus px/6, so px 180 gives offset + 30 on both sides.
    params.leftMargin = offset + (px / 6).toInt()
    params.rightMargin = offset + (px / 6).toInt()
    // Reassigning layoutParams makes the view apply the changed margins.
    clock.layoutParams = params

    // Duration and start time are set before updateTime, which runs after them.
    clock.intervalMinutes = AppPrefs.getTimerDuration()
    clock.startTime = AppPrefs.startTime
    clock.updateTime()
    clock.setTextSize(AppPrefs.getSize(title))
    clock.updateLayout()
    return layout
  }

  /**
   * Empty because createView registers no listener or handler callback.
   */
  override fun release() {
  }
}
