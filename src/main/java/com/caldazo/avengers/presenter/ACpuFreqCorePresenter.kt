/*
 * Binds one per-core card: it picks side margins from the core index, configures the curve view,
 * then loads that core's frequency history off the main thread and plots it against the core's
 * maximum frequency. The item's value must be an Int core index, as set for 1006 items. getPoints
 * reads every stored frequency record on Dispatchers.IO and returns one point per record; bind
 * applies the maximum and the points together once that work returns.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.widget.RelativeLayout
import base.BasePresenter
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.getMaxFreq
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ListItem
import com.caldazo.avengers.R
import java.math.BigDecimal

@SuppressLint("SetTextI18n")
class ACpuFreqCorePresenter : BasePresenter() {

  override fun bind(model: ListItem) {
    val cpuNum = model.value as Int
    val params: RelativeLayout.LayoutParams
    // Even indices get the item margin on their right and odd ones on their left, so core 0 gets
    // rightMargin and core 1 gets leftMargin, leaving a gap between the two cards of a row.
    if (cpuNum % 2 == 0) {
      params = itemView.findViewById<ThemeRectRelativeLayout>(R.id.cardContainer)
        .layoutParams as RelativeLayout.LayoutParams
      params.rightMargin = viewContext.context().resources.getDimensionPixelOffset(R.dimen.itemMargin)
      params.leftMargin = 0
    } else {
      params = itemView.findViewById<ThemeRectRelativeLayout>(R.id.cardContainer)
        .layoutParams as RelativeLayout.LayoutParams
      params.leftMargin = viewContext.context().resources.getDimensionPixelOffset(R.dimen.itemMargin)
      params.rightMargin = 0
    }
    itemView.findViewById<ThemeRectRelativeLayout>(R.id.cardContainer).layoutParams = params
    itemView.findViewById<MathCurveView>(R.id.curveView).setMaxCounts(39)
    itemView.findViewById<MathCurveView>(R.id.curveView).setShowAxis(false)
    itemView.findViewById<MathCurveView>(R.id.curveView).setTopRound(true)
    itemView.findViewById<MathCurveView>(R.id.curveView).setBottomRound(true)
    itemView.findViewById<MathCurveView>(R.id.curveView).setShowSecondary(false)
    viewContext.scope().launch {
      val points = getPoints(cpuNum)
      val maxFreq =
        CpuInfoManager.getMaxFreq(cpuNum)
      itemView.findViewById<MathCurveView>(R.id.curveView)
        .setMaxPoint(BigDecimal(maxFreq))
      itemView.findViewById<MathCurveView>(R.id.curveView)
        .setPrimaryPoints(points)
    }
  }

  private suspend fun getPoints(cpuNum: Int): List<BigDecimal> =
    withContext(Dispatchers.IO) {
      val points: MutableList<BigDecimal> = ArrayList()
      val dbLogs = DBManager.getDatabaseHelper().getCpuFreqRecords()
      // Walks the records from the last index down to 0, so the points come out in the reverse of
      // the stored order.
      var j = dbLogs.size - 1
      while (j >= 0) {
        // prevent from the mismatched length of the saved freq items in db.
        val freq = if (cpuNum < dbLogs[j].freqs.size) dbLogs[j].freqs[cpuNum] else 0
        points.add(BigDecimal(freq))
        j--
      }
      points
    }
}
