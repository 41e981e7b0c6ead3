/*
 * Builds a floating window that shows RAM usage as a percentage and a curve. It picks the layout
 * from the size saved for this window's title. It styles the curve and registers a tick listener
 * and a memory listener with AppManager, and release removes both. On each tick, the unit label
 * shows the newest value from AppManager.getRamCurve. The settings button toggles a row of pad
 * buttons, and an automatic toggle also runs 2.5 s after the window is created.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import java.math.BigDecimal
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.presenter.AppPrefs
import animation2.FloatingTheme

class FloatingRamUsage : FloatingView2 {

  override fun getTitle(): String = "key_floating_ram_usage"

  private var ramTextView: TextView? = null
  lateinit var contentView: TextView
  lateinit var curveView: MathCurveView

  override fun createView(context: Context): View {
    // The size key is read per title, so each window type keeps its own size, and any value not
    // matched below falls through to the default layout.
    val size = AppPrefs.getSize(title)
    val layout = when (size) {
      "floating_size_small" -> LayoutInflater.from(context).inflate(R.layout.floating_ram_usage_small, null)
      "floating_size_large" -> LayoutInflater.from(context).inflate(R.layout.floating_ram_usage_large, null)
      "floating_size_x_large" -> {
        LayoutInflater.from(context).inflate(
          R.layout.floating_ram_usage_x_large,
          null
        )
      }

      "floating_size_xx_large" -> {
        LayoutInflater.from(context).inflate(
          R.layout.floating_ram_usage_xx_large,
          null
        )
      }

      else -> LayoutInflater.from(context).inflate(R.layout.floating_ram_usage, null)
    }
    layout.findViewById<View>(R.id.pad_enable_btn).visibility = View.VISIBLE
    layout.findViewById<View>(R.id.pad_disable_btn).visibility = View.GONE
    ramTextView = layout.findViewById(R.id.unit)
    contentView = layout.findViewById(R.id.content)
    curveView = layout.findViewById(R.id.curve)
    curveView.apply {
      // This caps the curve's scale at 100, the top of a percent reading.
      setMaxPoint(BigDecimal(100))
      setShowDots(false)
      setShowAxis(false)
      setShowSecondary(false)
      setPrimaryColor(Color.WHITE)
      setShadowAlpha(0.25f)
    }
    // This is launched only after the lateinit views above are assigned, since the update fills
    // contentView and curveView.
    AppPrefs.scope.launch { updateFloatingRamUsage() }
    FloatingTheme.applyRamUsageColors(layout)
    AppManager.addTickListener(tickListener)
    AppManager.addListener(memoryListener)
    FloatingTheme.styleCurve(curveView)
    val editLayout = layout.findViewById<View>(R.id.pad_buttons)
    // Tapping shows the hidden pad buttons and posts a hide 2.5 s later, while tapping them while
    // shown hides them at once; each show posts its own delayed hide.
    layout.findViewById<View>(R.id.settings_btn).setOnClickListener {
      val visibility = editLayout.visibility
      if (visibility == View.GONE) {
        editLayout.visibility = View.VISIBLE
        Handler(Looper.getMainLooper()).postDelayed(
          { editLayout.visibility = View.GONE },
          2500
        )
      } else {
        editLayout.visibility = View.GONE
      }
    }
    // The same toggle runs once 2.5 s after creation, so a new window shows the pad buttons at 2.5
    // s and hides them at 5 s, or hides them at 2.5 s if the user already opened them.
    Handler(Looper.getMainLooper()).postDelayed(
      {
        val visibility = editLayout.visibility
        if (visibility == View.GONE) {
          editLayout.visibility = View.VISIBLE
          Handler(Looper.getMainLooper()).postDelayed(
            { editLayout.visibility = View.GONE },
            2500
          )
        } else {
          editLayout.visibility = View.GONE
        }
      },
      2500
    )
    return layout
  }

  override fun release() {
    // Removes the two listeners registered in createView.
    AppManager.removeTickListener(tickListener)
    AppManager.removeListener(memoryListener)
  }

  /** The used RAM percent into contentView and onto the curve on each memory reading (kind 1). */
  private val memoryListener = WindowTag(1, this)

  private val tickListener = WindowTag {
    // The label update runs in a main-thread coroutine because it touches a view.
    MainScope().launch {
      val curveList = AppManager.getRamCurve()
      // With no curve data, the label keeps its previous text.
      if (curveList.isEmpty()) {
        return@launch
      }
      // This takes the newest sample of each series, or 0 for an empty one, and the label shows
      // the last series: [[40,42],[55]] gives [42,55] and "55%".
      val list = curveList.map { it.lastOrNull() ?: 0 }
      ramTextView?.text = "${list.lastOrNull() ?: 0}%"
    }
  }
}
