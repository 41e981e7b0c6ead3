/*
 * Shows the timer's remaining time in a floating window whose layout follows the saved size for
 * its title. The remaining time is the configured minutes minus the time since AppPrefs.startTime,
 * formatted by DateUtils. It is refreshed each second through a main-looper handler, which release
 * clears.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import app.presenter.AppPrefs
import animation2.FloatingTheme
import app.locale.DateUtils

class FloatingTimerDigital : FloatingView2 {

  override fun getTitle(): String = "key_floating_timer_digital"

  private var timeView: TextView? = null
  /**
   * One handler owns the refresh loop, so release can cancel every pending refresh with a single
   * call.
   */
  private val handler = Handler(Looper.getMainLooper())

  override fun createView(context: Context): View {
    val size = AppPrefs.getSize(title)
    val layoutId = when (size) {
      "floating_size_small" -> R.layout.floating_timer_digital_small
      "floating_size_large" -> R.layout.floating_timer_digital_large
      "floating_size_x_large" -> R.layout.floating_timer_digital_x_large
      "floating_size_xx_large" -> R.layout.floating_timer_digital_xx_large
      else -> R.layout.floating_timer_digital
    }
    val layout = LayoutInflater.from(context).inflate(layoutId, null)
    timeView = layout.findViewById(R.id.content)
    FloatingTheme.applyDigitalColors(layout, title)
    // This starts the loop, and the first update runs before the view is returned.
    updateTime()
    return layout
  }

  override fun release() {
    // A null token removes all callbacks and messages on this handler, which ends the
    // self-reposting updateTime chain.
    handler.removeCallbacksAndMessages(null)
  }

  // Shows the remaining timer time and refreshes it every second.
  fun updateTime() {
    val elapsed = System.currentTimeMillis() - AppPrefs.startTime
    // Minutes are converted to milliseconds, so 25 becomes 1,500,000.
    val duration = AppPrefs.getTimerDuration() * 60 * 1000
    val remaining = duration - elapsed
    // Past the end, the display stays at zero: 25 min with 26 min elapsed gives -60,000 and shows
    // "00:00:00".
    if (remaining <= 0) {
      timeView?.text = "00:00:00"
    } else {
      timeView?.text = DateUtils.formatDuration(remaining)
    }

    // Each call reposts itself, so the refresh keeps going after zero until release.
    handler.postDelayed({
      updateTime()
    }, 1000L)
  }
}
