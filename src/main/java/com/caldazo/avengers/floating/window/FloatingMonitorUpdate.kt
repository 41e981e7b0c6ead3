/*
 * Refreshes a FloatingMonitor's three readouts: CPU temperature formatted by ValueFormatter, used
 * RAM, and battery level. It is a suspend function, so it must be called from a coroutine.
 */
package com.caldazo.avengers.floating.window

import animation2.FloatingTheme.setAdaptiveText
import app.presenter.ValueFormatter
import com.caldazo.avengers.manager.AppManager

suspend fun FloatingMonitor.updateFloatingMonitor() {
    val cpuTemp = AppManager.readCpuTemp()
    contentView.setAdaptiveText(ValueFormatter.formatTempValue(cpuTemp))
    textRam.text = AppManager.usedRam().toString()
    textBat.text = AppManager.battery.level.toString()
}
