/*
 * Shows used RAM as a whole-number percentage and plots used memory on a curve view. bind shows an
 * initial percentage in an AppScope coroutine and registers a memory listener. Each listener
 * update refreshes the percentage and appends a point to the curve. unbind removes that listener.
 */
package com.caldazo.boat.presenter

import android.view.View
import model.ListItem
import com.caldazo.boat.R
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.math.MathCurveView
import kotlinx.coroutines.launch
import app.AppScope
import util.ViewStyler
import java.math.BigDecimal

class RamUsagePresenter : BasePresenter() {

    private lateinit var curveView: MathCurveView

    private val memoryListener = object : MemInfoManager.MemoryListener {
        override fun updateAvailRam(availMem: Long) {
            AppScope.scope.launch {
                val totalMem = MemInfoManager.queryCurrentTotalRam()
                val usedMem = totalMem - MemInfoManager.queryCurrentAvailRam()
                showValue(((usedMem.toFloat() / totalMem.toFloat()) * 100).toInt().toString())
                // On the first update the curve is revealed and its maximum is fixed to the total
                // at that moment, so later points are scaled against that total.
                if (curveView.visibility != View.VISIBLE) {
                    curveView.visibility = View.VISIBLE
                    curveView.setMaxPoint(BigDecimal(totalMem))
                }
                curveView.addPoint(BigDecimal(usedMem))
            }
        }
    }

    override fun bind(data: ListItem?) {
        super.bind(data)
        curveView = rootView.findViewById(R.id.curve_view)

        // do ui logic
        AppScope.scope.launch {
            val totalMem = MemInfoManager.queryCurrentTotalRam()
            val availMem = MemInfoManager.queryCurrentAvailRam()
            val usedMem = totalMem - availMem
            // Example: total 8000 and avail 2000 give used 6000, then 0.75 * 100 = 75, shown as
            // "75"; toInt truncates, so 74.9 shows as 74.
            showValue(((usedMem.toFloat() / totalMem.toFloat()) * 100).toInt().toString())
        }

        ViewStyler.applyRamStyle(rootView)

        // monitor
        MemInfoManager.addMemoryListener(memoryListener)
    }

    override fun unbind() {
        MemInfoManager.removeMemoryListener(memoryListener)
    }
}
