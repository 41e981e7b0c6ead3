/*
 * Fills a summary card with a curve of CPU frequency load and its mean percent. bind sets up the
 * curve and titles, then launches a coroutine in the host scope that calls getPoints on the IO
 * dispatcher. getPoints turns each stored frequency record into one percent point and writes the
 * mean into averagePercent, which the coroutine reads after getPoints returns to set the result
 * text.
 */
package com.caldazo.avengers.presenter

import android.view.View
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.getMaxFreq
import com.caldazo.walkr.math.MathCurveView
import base.BasePresenter
import model.ListItem
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.R

class ACpuFreqSummaryPresenter : BasePresenter() {
    /**
     * Mean of the points as a whole percent; it starts at 0 and keeps its last value when
     * getPoints finds no records.
     */
    private var averagePercent = 0

    override fun bind(model: ListItem) {
        val freqCurveView = rootView.findViewById<MathCurveView>(R.id.action_curve)
        freqCurveView.apply {
            maxCounts = 40
            maxPoint = BigDecimal.valueOf(100)
            isShowAxis = false
            isTopRound = true
            isBottomRound = true
            isShowSecondary = false
        }
        viewHelper.find(R.id.chart).visibility = View.VISIBLE
        viewHelper.find(R.id.chart_title2).visibility = View.GONE
        viewHelper.find(R.id.chart_title3).visibility = View.VISIBLE
        viewHelper.find(R.id.chart_title1_txt).setTextRes(R.string.label_average)

        host.scope().launch {
            val points = getPoints()
            // With no records the text is "0" rather than any earlier averagePercent.
            viewHelper.find(R.id.result_value).setText(if (points.isEmpty()) "0" else "$averagePercent")
            freqCurveView.setPrimaryPoints(points)
        }
    }

    private suspend fun getPoints(): List<BigDecimal> {
        return withContext(Dispatchers.IO) {
            val points = mutableListOf<BigDecimal>()
            var total = BigDecimal.ZERO
            val cpuCount = CpuInfoManager.getCoreCount()
            val records = DBManager.getDatabaseHelper().getCpuFreqRecords()
            // Walks records from the last index down to zero, so the points come out in reverse of
            // the list order.
            var i = records.size - 1
            while (i >= 0) {
                // Frequency percentage of each core, averaged over all cores and capped at 100
                var allCoreFreq = 0
                for (j in 0 until cpuCount) {
                    // Cores missing from records[i].freqs count as zero. Integer division
                    // truncates: 1200 * 100 / 1800 = 66.
                    val maxFreq = CpuInfoManager.getMaxFreq(j)
                    if (maxFreq > 0) allCoreFreq += records[i].freqs.getOrElse(j) { 0 } * 100 / maxFreq
                }
                // The per-core percents are summed, then divided by the core count with
                // truncation: cores at 66 and 40 give 106 / 2 = 53. A recorded frequency above a
                // core's max can push that core past 100, hence the cap.
                allCoreFreq = (allCoreFreq / cpuCount).coerceAtMost(100)
                val point = BigDecimal.valueOf(allCoreFreq.toLong())
                points.add(point)
                total = total.add(point)
                i--
            }
            if (points.isNotEmpty()) {
                // Two decimals rounded down, then toInt drops them: points 66 and 50 give 116 / 2
                // = 58.00, so 58.
                averagePercent = total.divide(BigDecimal.valueOf(points.size.toLong()), 2, RoundingMode.DOWN).toInt()
            }
            return@withContext points
        }
    }
}
