/*
 * Drives a CPU banner made of usage text, a progress bar and a ten-point usage curve, plus
 * temperature text, an icon and a curve. bind seeds both curves from CpuInfoManager's histories.
 * Each updateFreq call then pushes one new usage point into the shared usageHistory, shifting out
 * the oldest. update refreshes only the temperature parts. usageHistory stays ten entries long
 * throughout.
 */
package com.caldazo.avengers.presenter

import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.math.MathItemView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import java.math.BigDecimal

class BannerCpuPresenter {

    private val usageHistory = MutableList(10) { 0 }
    private lateinit var rootView: View
    private lateinit var usagePercentView: TextView
    private lateinit var usageProgressView: ThemeProgressbar
    private lateinit var temperatureView: TextView
    private lateinit var usageCurveView: MathItemView
    private lateinit var tempCurveView: MathCurveView

    fun getRootView(): View {
        return rootView
    }

    suspend fun bind() {
        val percent = CpuInfoManager.getUsageHistory()
        // An empty history leaves the zeros in place, and entries beyond ten are ignored. A
        // shorter history overwrites only its first slots, so 4 values fill slots 0 to 3.
        if (percent.isNotEmpty()) {
            for (i in 0 until 10) {
                if (i < percent.size) {
                    usageHistory[i] = percent[i]
                }
            }
            usageCurveView.setPoints(usageHistory)
        }

        // Temperatures are truncated to whole numbers before they become curve points.
        val temp = arrayListOf<BigDecimal>().apply {
            CpuInfoManager.getTemperatureHistory().forEach {
                add(it.toInt().toBigDecimal())
            }
        }
        tempCurveView.setPrimaryPoints(temp)
        temperatureView.text =
            DisplayFormatter.formatTemperature(CpuInfoManager.getTemperature().toInt())
    }

    suspend fun updateFreq(freqCurs: List<Int>) {
        var curFreq = 0
        val cpuCount = CpuInfoManager.getCoreCount()
        for (i in 0 until cpuCount) {
            // Each core's current share of its max in percent, e.g. 1200 of 2400 gives 50.
            // freqCurs needs at least getCoreCount() entries; a core with no max counts as 0.
            val maxFreq = CpuInfoManager.getMaxFreq(i).toInt()
            if (maxFreq > 0) curFreq += freqCurs[i] * 100 / maxFreq
        }
        // Averages the per-core percentages, so 50 and 100 on two cores give 75; the next line
        // then caps the result at 100.
        curFreq /= cpuCount

        curFreq = curFreq.coerceAtMost(100)
        // Rolling history: drop the oldest point, append the newest
        usageHistory.removeFirst()
        usageHistory.add(curFreq)
        usageCurveView.setPoints(usageHistory)
        usagePercentView.text = curFreq.toString()
        usageProgressView.setProgress(curFreq, true)
    }

    /**
     * Picks the temperature icon from DisplayFormatter and re-reads the current temperature,
     * leaving both curves untouched.
     */
    suspend fun update() {
        rootView.findViewById<ThemeIcon>(R.id.temp_icon).setImageResId(DisplayFormatter.temperatureIcon())
        temperatureView.text =
            DisplayFormatter.formatTemperature(CpuInfoManager.getTemperature().toInt())
    }

}
