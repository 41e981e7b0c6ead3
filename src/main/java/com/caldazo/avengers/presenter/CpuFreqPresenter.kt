/*
 * Binds one CPU core's card: bind registers a listener with CpuInfoManager, sets the card's side
 * margin from the core index and configures the curve. A coroutine then loads the maximum
 * frequency, current frequency and history to fill the percentage, the labels and the curve. After
 * that, each frequency change from the listener adds a curve point and refreshes the percentage
 * and frequency text. The lateinit views are assigned in bind, so updatePercent and the listener
 * assume bind has run; unbind removes the listener.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldazo.avengers.helper.DisplayFormatter as FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.getMaxFreq
import com.caldazo.boat.manager.currentCpuFreq
import com.caldazo.walkr.math.MathCurveView
import model.ListItem
import base.BasePresenter
import java.math.BigDecimal
import kotlinx.coroutines.launch
import com.caldazo.avengers.R

@SuppressLint("SetTextI18n")
class CpuFreqPresenter : BasePresenter() {
    private lateinit var percentView: TextView
    private lateinit var freqView: TextView
    private lateinit var curveView: MathCurveView
    private var cpuIndex = 0
    /**
     * Holds the current text size in dip; 0 means no size is set yet, so the first updatePercent
     * call always sets one.
     */
    private var percentTextSize = 0

    /**
     * Uses 20dip for 100 and 24dip otherwise, and calls setTextSize only when the size changes.
     */
    private fun updatePercent(percent: Int) {
        if (percent == 100 && percentTextSize != 20) {
            percentTextSize = 20
            percentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, percentTextSize.toFloat())
        } else if (percent != 100 && percentTextSize != 24) {
            percentTextSize = 24
            percentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, percentTextSize.toFloat())
        }
        percentView.text = percent.toString()
    }

    override fun bind(data: ListItem) {
        CpuInfoManager.addListener(cpuInfoListener)

        if (data.type == 1003) {
            // Only type 1003 items carry the core index; otherwise cpuIndex keeps its previous
            // value, which is 0 on first bind.
            cpuIndex = data.value as Int
            val grid = view.findViewById<View>(R.id.cpu_freq_container)
            val params: RelativeLayout.LayoutParams
            // Even and odd cores get the margin on opposite sides
            if (cpuIndex % 2 == 0) {
                params = grid.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = host.context.resources
                    .getDimensionPixelOffset(R.dimen.cpu_card_margin)
                params.rightMargin = 0
            } else {
                params = grid.layoutParams as RelativeLayout.LayoutParams
                params.rightMargin = host.context.resources
                    .getDimensionPixelOffset(R.dimen.cpu_card_margin)
                params.leftMargin = 0
            }
            grid.layoutParams = params
        }

        percentView = view.findViewById(R.id.cpu_percent)
        freqView = view.findViewById(R.id.cpu_freq_current)
        curveView = view.findViewById(R.id.curve)

        curveView.setMaxCounts(39)
        curveView.setShowAxis(false)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)

        host.scope.launch {
            val maxFreq = CpuInfoManager.getMaxFreq(cpuIndex)
            var freq = CpuInfoManager.currentCpuFreq(cpuIndex)
            // -1000 stands for a missing current frequency; show half of the maximum instead
            if (freq == -1000) {
                freq = maxFreq / 2
            }
            // Integer division truncates; for example, 1200000 of 2400000 gives 120000000 /
            // 2400000 = 50, which is also the result for a missing frequency.
            val percent = (freq * 100 / maxFreq).coerceAtMost(100)

            holder.findView(R.id.cpu_freq_max).setText(FormatHelper.formatFreq(maxFreq) + "Hz")

            curveView.setMaxPoint(BigDecimal(maxFreq))
            val list = CpuInfoManager.getFreqHistory(cpuIndex)
            if (list.isNotEmpty()) {
                val bigList = ArrayList<BigDecimal>()
                for (i in list) {
                    // History values are converted to BigDecimal, which the curve's
                    // setPrimaryPoints takes.
                    bigList.add(BigDecimal.valueOf(i.toLong()))
                }
                curveView.setPrimaryPoints(bigList)
            }

            updatePercent(percent)
            freqView.text = FormatHelper.formatFreq(freq) + "Hz"
        }
    }

    override fun unbind() {
        CpuInfoManager.removeListener(cpuInfoListener)
    }

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onFreqChanged(freqs: List<Int>) {
            host.scope.launch {
                // Scaling by 100 before dividing by the maximum lets integer division give a
                // percentage, for example 180000 / 2400 = 75; a maximum of 0 or less gives 0.
                val freq = freqs[cpuIndex] * 100
                val maxFreq = CpuInfoManager.getMaxFreq(cpuIndex)
                val percent = (if (maxFreq > 0) freq / maxFreq else 0).coerceAtMost(100)

                // The curve gets the raw frequency, not the percentage, on the same scale as the
                // setMaxPoint(maxFreq) call in bind.
                curveView.addPoint(BigDecimal.valueOf(freqs[cpuIndex].toLong()))
                updatePercent(percent)

                freqView.text = FormatHelper.formatFreq(freqs[cpuIndex]) + "Hz"
            }
        }

        // Temperature updates are ignored by this card.
        override fun onTempChanged(temp: Int) {}
    }
}
