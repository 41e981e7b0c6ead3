/*
 * Shows one CPU core's frequency as a scrolling curve with current and maximum values as text.
 * bind assigns the views before registering the listener, so callbacks never reach an
 * uninitialised lateinit view. It then picks the core index and side margin, styles the curve and,
 * in a coroutine, loads the maximum, stored history and current frequency. Afterwards each
 * onFreqChanged call appends that core's entry to the curve until unbind removes the listener.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import model.ListItem
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.getMaxFreq
import com.caldazo.boat.manager.currentCpuFreq
import com.caldazo.walkr.math.MathCurveView
import base.BasePresenter
import java.math.BigDecimal
import kotlinx.coroutines.launch

@SuppressLint("SetTextI18n")
class CpuFreqCorePresenter : BasePresenter() {
    /**
     * Core index shared by bind and the listener; it stays 0 unless the item's type is 1004, so
     * other items show core 0.
     */
    private var position = 0
    private lateinit var curveView: MathCurveView
    private lateinit var freqCurrent: TextView

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onTempChanged(temp: Int) {}
        override fun onFreqChanged(freqCurs: List<Int>) {
            scopeOwner.scope.launch {
                // freqCurs must hold at least position + 1 entries, or indexing throws.
                curveView.addPoint(BigDecimal.valueOf(freqCurs[position].toLong()))
                freqCurrent.text = "${DisplayFormatter.formatFreq(freqCurs[position])}Hz"
            }
        }
    }

    override fun bind(model: ListItem) {
        val presenterCore = rootView.findViewById<View>(R.id.core_container)
        curveView = rootView.findViewById(R.id.curve_view)
        freqCurrent = rootView.findViewById(R.id.freq_current)

        CpuInfoManager.addListener(cpuInfoListener)

        if (model.type == 1004) {
            // model.value must be an Int here, or the cast throws.
            position = model.value as Int
            // The cast requires core_container to sit inside a RelativeLayout.
            val params = presenterCore.layoutParams as RelativeLayout.LayoutParams
            // even cores get a left margin, odd ones a right margin
            if (position % 2 == 0) {
                params.leftMargin = scopeOwner.context.resources.getDimensionPixelOffset(R.dimen.core_margin)
                params.rightMargin = 0
            } else {
                params.leftMargin = 0
                params.rightMargin = scopeOwner.context.resources.getDimensionPixelOffset(R.dimen.core_margin)
            }
            // Reassigning layoutParams is what applies the edited margins.
            presenterCore.layoutParams = params
        }
        // The curve keeps 39 points.
        curveView.setMaxCounts(39)
        curveView.setShowAxis(false)
        curveView.setTopRound(false)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)

        scopeOwner.scope.launch {
            val maxFreq = CpuInfoManager.getMaxFreq(position)
            // fall back to half the max frequency on -1000
            val freq = CpuInfoManager.currentCpuFreq(position).let { if (it == -1000) maxFreq / 2 else it }
            rootView.findViewById<TextView>(R.id.freq_max).text = "${DisplayFormatter.formatFreq(maxFreq)}Hz"
            // Scales the curve so the core's maximum frequency reaches the top.
            curveView.setMaxPoint(BigDecimal(maxFreq))

            // An empty history leaves the curve's existing points as they are.
            val freqHistory = CpuInfoManager.getFreqHistory(position)
            if (freqHistory.isNotEmpty()) {
                val historyPoints = arrayListOf<BigDecimal>()
                freqHistory.forEach {
                    historyPoints.add(BigDecimal.valueOf(it.toLong()))
                }
                curveView.setPrimaryPoints(historyPoints)
            }
            freqCurrent.text = "${DisplayFormatter.formatFreq(freq)}Hz"
        }
    }

    /**
     * Without this the listener would keep being called and updating this presenter's views after
     * unbinding.
     */
    override fun unbind() {
        CpuInfoManager.removeListener(cpuInfoListener)
    }
}
