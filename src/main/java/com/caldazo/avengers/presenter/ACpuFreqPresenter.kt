/*
 * Binds one CPU-frequency card whose core index comes from model.data. For type 1006 it sets the
 * side margins by index parity, configures the curve view, and then, in the host scope, loads that
 * core's stored frequency history off the main thread. It plots the history against the core's
 * maximum frequency and shows the average and the average as a percentage of that maximum.
 * averageFreq is written by getPoints and read only after getPoints returns, so the texts use the
 * value from the current load.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.DisplayFormatter as FormatHelper
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.getMaxFreq
import com.caldazo.walkr.math.MathCurveView
import model.ListItem
import base.BasePresenter
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("SetTextI18n")
class ACpuFreqPresenter : BasePresenter() {

    /**
     * Kept between binds; if no records exist, the value from the previous bind, or zero at first,
     * is shown.
     */
    private var averageFreq = BigDecimal.ZERO

    override fun bind(model: ListItem) {
        val index = model.data as Int
        if (model.type == 1006) {
            // Even indices get the card margin on the left and odd indices get it on the right;
            // the opposite side is set to zero.
            itemView.findViewById<View>(R.id.card_container).layoutParams = (if (index % 2 == 0)
                (itemView.findViewById<View>(R.id.card_container).layoutParams as RelativeLayout.LayoutParams).apply {
                    leftMargin = host.context().resources.getDimensionPixelOffset(R.dimen.card_margin)
                    rightMargin = 0
                } else
                (itemView.findViewById<View>(R.id.card_container).layoutParams as RelativeLayout.LayoutParams).apply {
                    rightMargin = host.context().resources.getDimensionPixelOffset(R.dimen.card_margin)
                    leftMargin = 0
                })
        }
        val curveView = itemView.findViewById<MathCurveView>(R.id.curve_view)
        curveView.setMaxCounts(39)
        curveView.setShowAxis(false)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)
        holder.view(R.id.cpu_mark).textRes(R.string.cpu_freq)
        host.scope().launch {
            val list = getPoints(index)
            val max = CpuInfoManager.getMaxFreq(index)
            holder.view(R.id.freq_max_value).text("${FormatHelper.formatFreq(max)}Hz")
            curveView.setMaxPoint(BigDecimal(max))
            curveView.setPrimaryPoints(list)
            itemView.findViewById<TextView>(R.id.text_freq_percent).apply {
                               // Integer math: an average of 1200.50 truncates to 1200, and with
                               // max 2400 the result is 120000 / 2400 = 50.
                               text = (averageFreq.toInt() * 100 / max).toString()
                           }
            itemView.findViewById<TextView>(R.id.text_freq_knob).apply {
                               text = "${FormatHelper.formatFreq(averageFreq.toInt())}Hz"
                           }
        }
    }

    /**
     * Collects the stored frequencies of one cpu core in reverse stored order
     * and updates the average frequency.
     */
    private suspend fun getPoints(cpuNum: Int): List<BigDecimal> = withContext(Dispatchers.IO) {
            val list = mutableListOf<BigDecimal>()
            var total = BigDecimal.ZERO
            val cpuFreqs = DBManager.getDatabaseHelper().getCpuFreqRecords()
            for (i in cpuFreqs.size - 1 downTo 0) {
                // Records with fewer cores than cpuNum add a 0 point, which also lowers the
                // average.
                val point = if (cpuNum < cpuFreqs[i].freqs.size) cpuFreqs[i].freqs[cpuNum] else 0
                val bigPoint = BigDecimal(point)
                list.add(bigPoint)
                total = total.add(bigPoint)
            }
            if (cpuFreqs.isNotEmpty()) {
                // Only runs when records exist, which avoids dividing by zero. For example, points
                // 1000, 2000 and 0 give 3000 / 3 = 1000.00, kept to two decimals and rounded down.
                averageFreq = total.divide(BigDecimal.valueOf(cpuFreqs.size.toLong()), 2, RoundingMode.DOWN)
            }
            return@withContext list
        }
}
