/*
 * Fills a CPU card with core count, chip name, frequencies, load, temperature and a load curve.
 * bind registers the presenter with ThemeManager and CpuInfoManager, looks up the views and sets
 * up the curve. It then loads the chip name, frequencies and load history in the host's coroutine
 * scope. CpuInfoManager callbacks then push new load points and temperatures. Theme changes
 * refresh the temperature icon and text. The callbacks use the lateinit views, so bind must run
 * before them, and unbind removes both listeners.
 */
package com.caldazo.avengers.presenter

import android.text.TextUtils
import android.view.View
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.getMaxFreq
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import model.ListItem
import base.BasePresenter
import kotlinx.coroutines.launch
import res.R
import java.math.BigDecimal

class GameCpuPresenter : BasePresenter(), ThemeAware {
    private lateinit var iconTemp: ThemeIcon
    private lateinit var cpuTemp: ThemeTextView
    private lateinit var curveView: MathCurveView

    private val cpuInfoListener: CpuInfoManager.CpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onFreqChanged(freqCurs: List<Int>) {
            host.scope.launch {
                val coreCount = CpuInfoManager.getCoreCount()
                // Average of each core's current frequency as a percentage of its maximum
                var cpuLoad = 0
                for (i in 0 until coreCount) {
                    val maxFreq = CpuInfoManager.getMaxFreq(i)
                    // Each core's load is its current frequency times 100 divided by its maximum,
                    // using integer division. For example, 1000 of 2000 plus 2000 of 2000 gives 50
                    // + 100 = 150, and 150 / 2 cores = 75. A core reporting a maximum of 0 adds
                    // nothing but still counts in the divisor.
                    if (maxFreq > 0) cpuLoad += freqCurs[i] * 100 / maxFreq
                }
                // The cap keeps the value at 100 or less when a current frequency is above the
                // reported maximum.
                cpuLoad = (cpuLoad / coreCount).coerceAtMost(100)

                holder.child(R.id.cpu_load).setText(cpuLoad.toString())
                holder.child(R.id.cpu_load_text).setText(cpuLoad.toString())
                curveView.addPoint(BigDecimal.valueOf(cpuLoad.toLong()))
            }
        }

        override fun onTempChanged(temp: Int) {
            // This sets the text directly, unlike the frequency callback, which goes through the
            // host scope.
            cpuTemp.text = DisplayFormatter.formatTemp(temp)
        }
    }

    override fun onThemeChanged(isNight: Boolean) = host.scope.launch {
        iconTemp.setImageResId(DisplayFormatter.tempIconRes())
        cpuTemp.text = DisplayFormatter.formatTemp(CpuInfoManager.getCpuTemp())
    }.let { Unit }

    override fun bind(model: ListItem) {
        ThemeManager.addListener(this)
        CpuInfoManager.addListener(cpuInfoListener)
        iconTemp = containerView.findViewById(R.id.temp_icon)
        cpuTemp = containerView.findViewById(R.id.cpu_temp)
        curveView = containerView.findViewById(R.id.curve_view)
        iconTemp.setImageResId(DisplayFormatter.tempIconRes())
        curveView.apply {
            // The curve keeps up to 40 points scaled to a top of 100, matching the 0–100 load
            // range.
            setMaxCounts(40)
            setMaxPoint(BigDecimal.valueOf(100))
            setShowAxis(false)
            setBottomRound(true)
            setShowSecondary(false)
        }

        holder.child(R.id.cpu_cores).setText(CpuInfoManager.getCoreCount().toString())
        host.scope.launch {
            val hardware = CpuInfoManager.getChipName()
            // A null or empty chip name hides the whole hardware row.
            if (TextUtils.isEmpty(hardware)) {
                holder.child(R.id.hardware_container).setVisibility(View.GONE)
            } else {
                holder.child(R.id.hardware_container).setVisibility(View.VISIBLE)
                holder.child(R.id.hardware).setText(hardware)
            }
            holder.child(R.id.cpu_freq).setText(DisplayFormatter.formatFreqs(CpuInfoManager.getCpuFreqs()))

            val cpuLoads = CpuInfoManager.getTotalHistory()
            // The first history entry is shown as the current load, and the full list seeds the
            // curve. With empty history, the load, temperature and curve views are left as they
            // were.
            if (cpuLoads.isNotEmpty()) {
                val cpuLoad = cpuLoads[0]
                holder.child(R.id.cpu_load).setText(cpuLoad.toString())
                holder.child(R.id.cpu_load_text).setText(cpuLoad.toString())
                cpuTemp.text = DisplayFormatter.formatTemp(CpuInfoManager.getCpuTemp())
                curveView.setPrimaryPoints(cpuLoads.map { BigDecimal.valueOf(it.toLong()) })
            }
        }
    }

    override fun unbind() {
        // Removing both listeners stops theme and CPU callbacks from reaching this presenter's
        // views after unbind.
        ThemeManager.removeListener(this)
        CpuInfoManager.removeListener(cpuInfoListener)
    }
}
