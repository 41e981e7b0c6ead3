/*
 * Binds the overall CPU card: it plots one point per stored frequency record, on a curve whose
 * maximum is fixed at 100. Each point is the mean load of all cores as a percentage from 0 to 100.
 * getPoints runs on Dispatchers.IO and reads the records from the last index down.
 */
package com.caldazo.avengers.presenter

import base.BasePresenter
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.getMaxFreq
import com.caldazo.walkr.math.MathCurveView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ListItem
import com.caldazo.avengers.R
import java.math.BigDecimal
import kotlin.math.min

class ACpuFreqTotalPresenter : BasePresenter() {

  override fun bind(model: ListItem) {
    itemView.findViewById<MathCurveView>(R.id.curveView).setMaxCounts(40)
    itemView.findViewById<MathCurveView>(R.id.curveView).setMaxPoint(BigDecimal.valueOf(100))
    itemView.findViewById<MathCurveView>(R.id.curveView).setShowAxis(false)
    itemView.findViewById<MathCurveView>(R.id.curveView).setTopRound(true)
    itemView.findViewById<MathCurveView>(R.id.curveView).setBottomRound(true)
    itemView.findViewById<MathCurveView>(R.id.curveView).setShowSecondary(false)
    viewContext.scope().launch {
      itemView.findViewById<MathCurveView>(R.id.curveView).setPrimaryPoints(getPoints())
    }
  }

  private suspend fun getPoints(): List<BigDecimal> =
    withContext(Dispatchers.IO) {
      val maxCore = CpuInfoManager.coreCount()
      val dbLogs = DBManager.getDatabaseHelper().getCpuFreqRecords()
      val points = mutableListOf<BigDecimal>()
      var i = dbLogs.size - 1
      while (i >= 0) {
        // average load of all cores as a percentage of each core's max frequency
        var total = 0
        for (j in 0 until maxCore) {
          val maxFreq = CpuInfoManager.getMaxFreq(j)
          // A core with a non-positive maximum or no entry in the record adds nothing but still
          // counts in the divisor below. The integer division truncates each share.
          if (maxFreq > 0 && j < dbLogs[i].freqs.size) total += dbLogs[i].freqs[j]
              .times(100)
              .div(
                maxFreq
              )
        }
        // For example, 2 cores at 1000 and 500 with maxima of 2000 give 50 + 25 = 75, then 75 / 2
        // = 37; min caps the result at 100.
        total = min(
          total.div(maxCore), 100
        )
        points.add(BigDecimal.valueOf(total.toLong()))
        i--
      }
      points
    }
}
