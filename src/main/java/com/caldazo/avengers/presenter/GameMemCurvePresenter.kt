/*
 * Plots how far available RAM has dropped since bind, on a curve whose top value is that starting
 * amount. bind stores the baseline in the host's coroutine scope and adds a first point. The
 * memory listener then adds the baseline minus each new reading until unbind removes it.
 */
package com.caldazo.avengers.presenter

import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.math.MathCurveView
import model.ListItem
import base.BasePresenter
import kotlinx.coroutines.launch
import java.math.BigDecimal
import com.caldazo.avengers.R

class GameMemCurvePresenter : BasePresenter() {

    private lateinit var mathCurveView: MathCurveView
    /**
     * Read once in bind and never changed by the listener, and 0 means not loaded yet.
     */
    private var lastAvailRam: Long = 0

    private val memoryListener = object : MemInfoManager.MemoryListener {
        override fun onAvailRamUpdated(availRam: Long) {
            // Ignore updates until the initial value has been loaded
            if (lastAvailRam == 0L) return
            // With a 4000 baseline, an update of 3500 adds 500, and a reading above the baseline
            // adds a negative point.
            mathCurveView.addPoint(BigDecimal.valueOf(lastAvailRam - availRam))
        }
    }

    override fun bind(model: ListItem) {

        mathCurveView = holder.find(R.id.math_curve_view).view() as MathCurveView
        mathCurveView.setShowAxis(false)
        mathCurveView.setBottomRound(true)
        mathCurveView.setShowSecondary(false)

        MemInfoManager.addMemoryListener(memoryListener)

        host.scope().launch {
            lastAvailRam = MemInfoManager.queryCurrentAvailRam()
            // An empty history falls back to the baseline, so the first point is 0.
            val latestRam = MemInfoManager.queryAvailRamList().lastOrNull() ?: lastAvailRam
            mathCurveView.run {
                setMaxPoint(BigDecimal.valueOf(lastAvailRam))
                addPoint(BigDecimal(lastAvailRam - latestRam))
                setMaxCounts(40)
            }
        }
    }

    override fun unbind() {
        MemInfoManager.removeMemoryListener(memoryListener)
    }

}
