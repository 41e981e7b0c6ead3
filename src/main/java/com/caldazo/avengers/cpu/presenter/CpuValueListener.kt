/*
 * Turns a CPU temperature reading into display text and sends it to one of three targets, chosen
 * by type. Type 0 updates a CpuDashboardPresenter's text, type 1 also appends a point to a
 * CpuTemperaturePresenter's curve, and any other type updates a FloatingMonitor and resizes its
 * text. The target must match the type, or the cast fails.
 */
package com.caldazo.avengers.cpu.presenter

import android.util.TypedValue
import com.caldazo.avengers.floating.window.FloatingMonitor
import com.caldazo.avengers.manager.ProgressListener
import app.presenter.AppPrefs
import java.math.BigDecimal

class CpuValueListener(val type: Int, val target: Any) : ProgressListener {
    // A progress of -1000 means no temperature could be read; it is shown as "-".
    override fun onProgress(progress: Int) {
        when (type) {
            0 -> {
                (target as CpuDashboardPresenter).temperatureView.text =
                        when {
                            AppPrefs.isTempCelsius() -> if (progress == -1000) "-" else "$progress"
                            else -> if (progress == -1000) "-" else ((progress * 1.8 + 32).toLong()).toString()
                        }
            }
            1 -> {
                val cpuTemperaturePresenter = target as CpuTemperaturePresenter
                // The curve gets the raw reading, including -1000, whichever unit is chosen.
                cpuTemperaturePresenter.curveView.addPrimaryPoint(BigDecimal(progress))
                cpuTemperaturePresenter.temperatureView.text =
                        when {
                            AppPrefs.isTempCelsius() -> if (progress == -1000) "-" else "$progress"
                            else -> if (progress == -1000) "-" else ((progress * 1.8 + 32).toLong()).toString()
                        }
            }
            else -> {
                val floatingMonitor = target as FloatingMonitor
                val text = when {
                    AppPrefs.isTempCelsius() -> if (progress == -1000) "-" else "$progress"
                    else -> if (progress == -1000) "-" else ((progress * 1.8 + 32).toLong()).toString()
                }
                // The size changes only when the length crosses three characters compared with the
                // text now shown: "77" to "104" drops to 16, and going back to "99" returns to 18.
                if (text.length >= 3 && floatingMonitor.contentView.text.length < 3) {
                    floatingMonitor.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
                } else if (text.length < 3 && floatingMonitor.contentView.text.length >= 3) {
                    floatingMonitor.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)
                }
                floatingMonitor.contentView.text = text
            }
        }
    }
}
