/*
 * Plots used RAM over the stored memory records and shows the mean as a percent of the current
 * total RAM. bind starts an IO coroutine that derives each point as total minus the record's
 * available memory. It then launches a Main coroutine that puts the points and percent on the
 * views, scaling the curve to total RAM.
 */
package com.caldazo.avengers.presenter

import android.view.View
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.math.MathCurveView
import model.ListItem
import base.BasePresenter
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import res.R

class ARamAvailPresenter : BasePresenter() {
    override fun bind(model: ListItem) {
        val availCurveView = rootView.findViewById<MathCurveView>(R.id.action_curve).apply {
            maxCounts = 40
            isShowAxis = false
            isTopRound = true
            isBottomRound = true
            isShowSecondary = false
        }
        viewHelper.find(R.id.chart_title2).visibility = View.GONE
        viewHelper.find(R.id.chart_title3).visibility = View.VISIBLE
        viewHelper.find(R.id.chart_title1_txt).setTextRes(R.string.label_real_time_available)
        viewHelper.find(R.id.chart).visibility = View.VISIBLE
        host.scope().launch(Dispatchers.IO) {
            val total = MemInfoManager.queryCurrentTotalRam()
            val records = DBManager.getDatabaseHelper().getMemRecords()
            val usedPoints = mutableListOf<BigDecimal>()
            var total2 = BigDecimal.ZERO
            var i = records.size - 1
            while (i >= 0) {
                // Used memory for each record, in the same unit as total; records are walked from
                // last to first.
                val point = BigDecimal.valueOf(total - records[i].avail)
                usedPoints.add(point)
                total2 = total2.add(point)
                i--
            }
            // Average used memory as a percentage of total RAM
            val average = if (records.isNotEmpty()) {
                total2.divide(BigDecimal.valueOf(records.size.toLong()), 2, RoundingMode.DOWN)
            } else {
                total2
            }
            // Truncated to a whole percent: with total 8000 and used 6000 and 4000, the average is
            // 5000.00, and 5000 * 100 / 8000 = 62.50 gives 62. With no records the average stays
            // 0, so the result is 0.
            val perc = average.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(total), 2, RoundingMode.DOWN).toInt()
            // The views are touched only on Main, after all the IO work has finished.
            host.scope().launch(Dispatchers.Main) {
                availCurveView.maxPoint = BigDecimal.valueOf(total)
                availCurveView.setPrimaryPoints(usedPoints)
                viewHelper.find(R.id.result_value).setText(perc.toString())
            }
        }
    }
}
