/*
 * Plots average CPU utilisation over all cores as a percentage curve. bind registers the listener,
 * fixes the curve at 40 points on a 0–100 scale and loads the stored total history in a coroutine.
 * Each frequency update then turns the per-core readings into one averaged percentage and appends
 * it. unbind removes the listener so updates stop.
 */
package com.caldazo.avengers.presenter

import model.ListItem
import com.caldazo.avengers.R
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.getMaxFreq
import com.caldazo.walkr.math.MathCurveView
import base.BasePresenter
import java.math.BigDecimal
import kotlinx.coroutines.launch

class CpuFreqTotalPresenter : BasePresenter() {
    private lateinit var curveView: MathCurveView

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onTempChanged(temp: Int) {}
        override fun onFreqChanged(freqCurs: List<Int>) {
            // Each update computes and plots its point inside scopeOwner.scope.
            scopeOwner.scope.launch {
                // average load of all cores in percent, capped at 100
                var utilization = 0
                CpuInfoManager.getCoreCount().let { coreCount ->
                    (0 until coreCount).forEach {
                        // Each core's percent is taken against that core's own max and truncated,
                        // so 1500 of 2000 gives 75; a core with no max counts as 0. freqCurs
                        // must hold coreCount entries.
                        val maxFreq = CpuInfoManager.getMaxFreq(it)
                        // Multiplying by 100 before the integer division keeps whole-percent
                        // precision, which dividing first would lose.
                        if (maxFreq > 0) utilization += freqCurs[it] * 100 / maxFreq
                    }
                    // Example: two cores at 75 and 50 give 125 / 2 = 62 after truncation. The cap
                    // keeps a reading above a core's max from plotting past the top.
                    utilization = (utilization / coreCount).coerceAtMost(100)
                }
                curveView.addPoint(BigDecimal.valueOf(utilization.toLong()))
            }
        }
    }

    override fun bind(model: ListItem) {
        curveView = rootView.findViewById(R.id.curve_view)

        CpuInfoManager.addListener(cpuInfoListener)

        curveView.setMaxCounts(40)
        // A top of 100 matches the percentage values that the listener adds.
        curveView.setMaxPoint(BigDecimal.valueOf(100))
        curveView.setShowAxis(false)
        curveView.setTopRound(false)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)

        scopeOwner.scope.launch {
            // History entries are plotted unchanged on the same 0–100 scale.
            val totalHistory = CpuInfoManager.getTotalHistory()
            if (totalHistory.isNotEmpty()) {
                val points = arrayListOf<BigDecimal>()
                totalHistory.forEach {
                    points.add(BigDecimal.valueOf(it.toLong()))
                }
                curveView.setPrimaryPoints(points)
            }
        }
    }

    override fun unbind() {
        CpuInfoManager.removeListener(cpuInfoListener)
    }
}
