package com.caldazo.avengers.floating.window

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import app.battery.BatteryEventListener
import com.caldazo.avengers.cpu.presenter.CpuValueListener
import com.caldazo.avengers.manager.AppManager
import kotlinx.coroutines.launch
import app.presenter.AppPrefs
import animation2.FloatingTheme
import app.locale.DateUtils
import java.util.Date

class FloatingMonitor : FloatingView2 {

  override fun getTitle(): String = "key_floating_monitor"

  private var unitView: TextView? = null
  private var titleView: TextView? = null
  private var valueView: TextView? = null

  /**
   * CPU temperature, used RAM percent and battery level, filled by updateFloatingMonitor; the
   * listeners below keep the temperature and the battery level current.
   */
  lateinit var contentView: TextView
  lateinit var textRam: TextView
  lateinit var textBat: TextView

  override fun createView(context: Context): View {
    val size = AppPrefs.getSize(title)
    // Any size value other than the four listed, including an unset one, falls back to the default
    // layout.
    val layout = when (size) {
      "floating_size_small" -> LayoutInflater.from(context).inflate(R.layout.floating_monitor_small, null)
      "floating_size_large" -> LayoutInflater.from(context).inflate(R.layout.floating_monitor_large, null)
      "floating_size_x_large" -> {
        LayoutInflater.from(context).inflate(
          R.layout.floating_monitor_x_large,
          null
        )
      }

      "floating_size_xx_large" -> {
        LayoutInflater.from(context).inflate(
          R.layout.floating_monitor_xx_large,
          null
        )
      }

      else -> LayoutInflater.from(context).inflate(R.layout.floating_monitor, null)
    }
    // Views are assigned before the listeners below are added, so callbacks arriving after
    // registration find them set.
    unitView = layout.findViewById(R.id.unit)
    titleView = layout.findViewById(R.id.title)
    valueView = layout.findViewById(R.id.main_info)
    contentView = layout.findViewById(R.id.content)
    textRam = layout.findViewById(R.id.ram_text)
    textBat = layout.findViewById(R.id.battery_text)
    AppPrefs.scope.launch { updateFloatingMonitor() }
    FloatingTheme.applyMonitorColors(layout)
    AppManager.addTempListener(cpuListener)
    AppManager.addTickListener(tickListener)
    AppManager.addListener(memoryListener)
    AppManager.register(ramListener)
    return layout
  }

  /**
   * Removes exactly the four listeners createView adds; keep both lists in step so AppManager
   * stops calling into discarded views.
   */
  override fun release() {
    AppManager.removeTempListener(cpuListener)
    AppManager.removeTickListener(tickListener)
    AppManager.removeListener(memoryListener)
    AppManager.unregister(ramListener)
  }

  /**
   * CPU temperature into contentView (type 2 of CpuValueListener).
   */
  private val cpuListener = CpuValueListener(2, this)

  /**
   * Battery level into textBat (type 2 of BatteryEventListener).
   */
  private val ramListener = BatteryEventListener(2, this)

  /** Used RAM percent into textRam on each memory reading (kind 0 of the memory listeners). */
  private val memoryListener = WindowTag(0, this)

  /**
   * On each tick: the CPU usage with its label into the main value, and the timer's start time
   * (AppPrefs.startTime) as the title.
   */
  private val tickListener = WindowTag {
    AppManager.getCpuUsage().let {
      valueView?.text = "${it}%"
      unitView?.text = "CPU"
    }
    titleView?.text = formatTime(AppPrefs.startTime, "hh:mm:ss")
  }
}

/** A point in time (milliseconds) written with a date pattern, e.g. "hh:mm:ss". */
fun formatTime(time: Long, pattern: String): String = DateUtils.formatDate(Date(time), pattern)
