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

class FloatingMonitor : FloatingWindow {

  override val title: String
    get() = "key_floating_monitor"

  private var unitView: TextView? = null
  private var titleView: TextView? = null
  private var valueView: TextView? = null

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
    AppPrefs.scope.launch { monitorUpdates() }
    FloatingTheme.applyMonitorColors(layout)
    AppManager.addCpuListener(cpuListener)
    AppManager.addTickListener(tickListener)
    AppManager.addRamListener(ramListener)
    return layout
  }

  /**
   * Removes exactly the three listeners createView adds; keep both lists in step so AppManager
   * stops calling into discarded views.
   */
  override fun release() {
    AppManager.removeCpuListener(cpuListener)
    AppManager.removeTickListener(tickListener)
    AppManager.removeRamListener(ramListener)
  }

  private val cpuListener = CpuValueListener {
    valueView?.text = "${it}%"
    unitView?.text = "CPU"
  }

  /**
   * Writes only the value text, so the unit label keeps whatever the CPU listener last set.
   */
  private val ramListener = BatteryEventListener {
    valueView?.text = it
  }

  private val tickListener = WindowTag {
    titleView?.text = formatTime(AppPrefs.startTime, "hh:mm:ss")
  }
}
