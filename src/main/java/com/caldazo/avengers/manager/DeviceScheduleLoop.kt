/*
 * Runs a polling loop that, every two seconds while AppManager.isRunning holds, samples CPU
 * temperature, per-core frequencies, free memory and free storage into AppManager and appends
 * memory-use and frequency samples to history lists. It then hands the values to the registered
 * temperature, CPU and memory listeners. Each listener's kind number picks the presenter or
 * floating-window type its value is cast to and which views get updated. Last, it may post a CPU
 * over-temperature alert, rate-limited to once per five minutes, before sleeping.
 */
package com.caldazo.avengers.manager

import app.callbacks.ActionRunnable
import com.caldazo.avengers.R
import com.caldazo.avengers.cpu.presenter.CpuCoreListPresenter
import com.caldazo.avengers.cpu.presenter.CpuDashboardPresenter
import com.caldazo.avengers.cpu.presenter.CpuUsageCorePresenter
import com.caldazo.avengers.cpu.presenter.CpuUsageCurvePresenter
import com.caldazo.avengers.floating.window.FloatingCpuCurveWindow
import com.caldazo.avengers.floating.window.FloatingCpuProgressWindow
import com.caldazo.avengers.floating.window.FloatingCpuUsageWindow
import com.caldazo.avengers.floating.window.FloatingMonitor
import com.caldazo.avengers.floating.window.FloatingRamUsage
import com.caldazo.avengers.memory.presenter.MemoryOverviewPresenter
import com.caldazo.walkr.popup.PopMenuTask
import com.caldazo.walkr.theme.ThemeProgressbar
import utils.MainHandler
import app.battery.CustomModePresenter
import app.state.ThemeManager
import app.presenter.AppPrefs
import app.presenter.ValueFormatter
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The loop checks isRunning only at the top of each pass, so a pass that has started finishes
 * first. Cancelling the scope also ends it, because delay throws CancellationException.
 */
suspend fun CoroutineScope.deviceScheduleLoop() {
    while (AppManager.isRunning) {
        val cpuTemperature = AppManager.scheduleCpuTemperature()
        AppManager.cpuFrequencies = AppManager.scheduleCpuFrequency()
        AppManager.memAvailable = AppManager.scheduleMemAvail()
        AppManager.romAvailable = AppManager.scheduleRomAvail()
        val total = AppManager.getMemTotal()
        // The total > 0 check prevents division by zero. For example, a total of 8000 and 2000
        // available gives (6000 * 100 / 8000) = 75.
        if (total > 0) {
            val percent = ((total - AppManager.memAvailable) * 100 / total).toInt()
            AppManager.addHistory(percent, AppManager.memUsageHistory)
        }
        // cpuFrequencyHistories is indexed in step with cpuFrequencies, so it needs at least as
        // many entries or this throws.
        for (i in AppManager.cpuFrequencies.indices) {
            AppManager.addHistory(AppManager.cpuFrequencies[i], AppManager.cpuFrequencyHistories[i])
        }
        // Iterating a toList() snapshot lets callbacks add or remove listeners without disturbing
        // this loop.
        for (callback in AppManager.temperatureListeners.toList()) {
            callback.onProgress(cpuTemperature)
        }
        for (callback in AppManager.cpuListeners.toList()) {
            val frequencies = AppManager.cpuFrequencies
            val minFreqs = AppManager.getCpuMinFrequencies()
            val maxFreqs = AppManager.getCpuMaxFrequencies()
            // These values are read again for every listener, so listeners in one pass can see
            // different CPU usage readings.
            val cpuTotal: Int = AppManager.getCpuUsage()
            // Kinds 0 to 5 each expect a specific type, and every other kind is treated as
            // FloatingCpuUsageWindow. A mismatched value fails the cast with ClassCastException.
            when (callback.kind) {
                0 -> {
                    val presenter = callback.value as CpuDashboardPresenter
                    presenter.curveView.addValue(BigDecimal.valueOf(cpuTotal.toLong()))
                    presenter.percentView.text = cpuTotal.toString()
                }
                1 -> {
                    val presenter = callback.value as CpuUsageCorePresenter
                    // The curve receives the raw frequency, but the text shows a percentage of the
                    // core's maximum.
                    presenter.curveView.addValue(BigDecimal.valueOf(frequencies[presenter.coreIndex]))
                    if (maxFreqs[presenter.coreIndex] > 0) {
                        // This is integer division, so 1200000 * 100 / 2400000 gives 50 and
                        // fractions are dropped.
                        val percent = frequencies[presenter.coreIndex] * 100 / maxFreqs[presenter.coreIndex]
                        presenter.usageView.text = percent.toString()
                    }
                }
                2 -> {
                    val presenter = callback.value as CpuUsageCurvePresenter
                    presenter.curveView.addValue(BigDecimal.valueOf(cpuTotal.toLong()))
                    presenter.percentView.text = cpuTotal.toString()
                }
                3 -> {
                    val presenter = callback.value as CpuCoreListPresenter
                    for (i in frequencies.indices) {
                        if (i < presenter.progressBars.size) {
                            // Cores with no known maximum are skipped and keep their previous bar
                            // and text.
                            if (maxFreqs[i] <= 0) continue
                            // Here the division is done in doubles and then truncated. For
                            // example, 1804800 / 2400000 * 100 gives 75.2, which becomes 75.
                            val percent = (frequencies[i].toDouble() / maxFreqs[i].toDouble() * 100).toLong()
                            (presenter.progressBars[i] as ThemeProgressbar).setProgress(percent, true)
                            val frequency = frequencies[i]
                            // Values below one million are divided by 1000 and shown as MHz, so
                            // 800000 displays as "800 MHz". Larger values are divided by a
                            // million, so 1804800 displays as "1.80 GHz".
                            presenter.frequencyTexts[i].text = if (frequency < 1000000L) {
                                "${frequency / 1000} MHz"
                            } else {
                                DecimalFormat("0.00").format(frequency.toDouble() / 1E06f) + " GHz"
                            }
                            presenter.usageTexts[i].text = percent.toString()
                        }
                    }
                }
                4 -> {
                    val presenter = callback.value as FloatingCpuCurveWindow
                    // Each core has its own curve, and cores beyond the window's curve count are
                    // ignored.
                    for (i in frequencies.indices) {
                        if (i < presenter.curveViews.size) {
                            if (maxFreqs[i] <= 0) continue
                            val percent = frequencies[i] * 100 / maxFreqs[i]
                            presenter.curveViews[i].addValue(BigDecimal(percent))
                        }
                    }
                }
                5 -> {
                    val presenter = callback.value as FloatingCpuProgressWindow
                    for (i in frequencies.indices) {
                        if (i < presenter.progressBars.size) {
                            if (maxFreqs[i] <= 0) continue
                            val percent = frequencies[i] * 100 / maxFreqs[i]
                            (presenter.progressBars[i] as ThemeProgressbar).setProgress(percent, true)
                            presenter.valueTexts[i].text = percent.toString()
                        }
                    }
                }
                else -> {
                    val presenter = callback.value as FloatingCpuUsageWindow
                    val contentView = presenter.contentView
                    val content = cpuTotal.toString()
                    // Shrink the text once the value needs three digits, grow it back below that
                    if (content.length >= 3 && contentView.text.length < 3) {
                        // Unit 1 is density-independent pixels. The size changes only when the
                        // digit count crosses three, so it is not reset on every update.
                        contentView.setTextSize(1, 16.0f)
                    } else if (content.length < 3 && contentView.text.length >= 3) {
                        contentView.setTextSize(1, 18.0f)
                    }
                    contentView.text = content
                    presenter.curveView.addValue(BigDecimal(cpuTotal))
                }
            }
        }
        for (callback in AppManager.memoryListeners.toList()) {
            // avail is captured before refreshMemory, so kind 2 formats used and available memory
            // from the sample taken at the top of this pass.
            val avail = AppManager.memAvailable
            // refreshMemory runs once per memory listener, not once per pass.
            AppManager.refreshMemory()
            when (callback.kind) {
                -1 -> (callback.value as Runnable).run()
                0 -> {
                    (callback.value as FloatingMonitor).textRam.text = AppManager.getMemUsedPercent().toString()
                }
                1 -> {
                    val memTotal = AppManager.getMemTotal()
                    if (memTotal > 0) {
                        // The division is done in floats and then truncated. For example, a total
                        // of 8000 with 3000 available gives 62.5, which becomes 62.
                        val percent = ((memTotal - AppManager.readMemAvailable()).toFloat() / memTotal * 100).toInt()
                        val presenter = callback.value as FloatingRamUsage
                        val contentView = presenter.contentView
                        val content = percent.toString()
                        // Shrink the text once the value needs three digits, grow it back below that
                        if (content.length >= 3 && contentView.text.length < 3) {
                            contentView.setTextSize(1, 16.0f)
                        } else if (content.length < 3 && contentView.text.length >= 3) {
                            contentView.setTextSize(1, 18.0f)
                        }
                        contentView.text = content
                        presenter.curveView.addValue(BigDecimal(percent))
                    }
                }
                2 -> {
                    val percent = AppManager.getMemUsedPercent()
                    val presenter = callback.value as MemoryOverviewPresenter
                    // Used memory is computed from total and avail, both sampled at the start of
                    // this pass.
                    presenter.memoryUsedView.text = ValueFormatter.formatSize(total - avail)
                    presenter.memoryAvailableView.text = ValueFormatter.formatSize(avail)
                    presenter.memoryUsedPercentView.text = "$percent%"
                    // The available percentage is shown as the complement of the used percentage,
                    // so the two always add up to 100.
                    presenter.memoryAvailablePercentView.text = "${100 - percent}%"
                }
                else -> {
                    val percent = AppManager.getMemUsedPercent()
                    val presenter = callback.value as CustomModePresenter
                    presenter.percentView.text = percent.toString()
                    presenter.curveView.addValue(BigDecimal.valueOf(percent.toLong()))
                }
            }
        }

        // An alert needs three things: the preference is on (a null preferences object counts as
        // off), the temperature is above the threshold, and more than 300000 ms have passed since
        // the last alert.
        if (AppPrefs.preferences?.getBoolean("temperature_enable_cpu", false) == true
            && cpuTemperature > AppPrefs.getCpuTempThreshold() && System.currentTimeMillis() - AppPrefs.lastCpuAlarmTime > 5 * 60 * 1000) {
            // The timestamp is stored before posting, so the five-minute wait starts from this
            // alert.
            AppPrefs.lastCpuAlarmTime = System.currentTimeMillis()
            var alarmTip = ThemeManager.getAppContext().getString(R.string.temperature_cpu)
            alarmTip += ": " + if (AppPrefs.isTempCelsius()) {
                "".plus(if (cpuTemperature == -1000) "-°C" else "$cpuTemperature°C")
            } else {
                // For example, 50 °C becomes 50 * 1.8 + 32 = 122 °F. Fractional degrees are
                // truncated by toLong.
                val fahrenheit = cpuTemperature.toDouble() * 1.8 + 32
                "".plus(if (cpuTemperature == -1000) "-°F" else "${fahrenheit.toLong()}°F")
            }
            val popMenuTask = PopMenuTask(3, alarmTip)
            // The alert popup is posted to MainHandler.handler instead of being shown from this
            // coroutine.
            MainHandler.handler.post(ActionRunnable(9, popMenuTask))
        }

        // The pause is fixed, so each cycle lasts two seconds plus the time spent on the work
        // above.
        delay(2000L)
    }
}
