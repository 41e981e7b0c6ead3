/*
 * Draws a RAM-usage curve with a percentage label. bind finds the views, then a coroutine loads
 * total and available RAM, sets the percentage, scales the curve to total memory and seeds it with
 * stored samples. A MemInfoManager listener adds each new used-RAM value, and unbind removes that
 * listener.
 */
package com.caldazo.avengers.presenter

import android.widget.TextView
import model.ListItem
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.math.MathCurveView
import base.BasePresenter
import java.math.BigDecimal
import kotlinx.coroutines.launch
import res.R

class MemBoostCurvePresenter : BasePresenter() {

    private lateinit var curveView: MathCurveView
    private lateinit var usagePercentView: TextView
    private var totalMemory: Long = 0 // 总内存
    private val memInfoListener = object : MemInfoManager.MemoryListener {
        override fun onAvailRamUpdated(value: Long) {
            // The listener is registered before the coroutine sets totalMemory, so updates are
            // dropped until it is non-zero, which also avoids dividing by zero.
            if (totalMemory == 0L) return
            val usedRam = (totalMemory - value)
            // The percentage is truncated: total 8000 and available 2000 give 6000 used, so 75.
            val percent = ((usedRam.toFloat() / totalMemory.toFloat()) * 100).toInt()
            usagePercentView.text = percent.toString()
            curveView.addPrimaryPoint(BigDecimal(usedRam))
        }
    }

    override fun bind(data: ListItem) {
        curveView = rootView.findViewById(R.id.curve)
        usagePercentView = rootView.findViewById(R.id.usage_percent)
        curveView.setShowAxis(false)
        curveView.setTopRound(false)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)
        env.scope.launch {
            totalMemory = MemInfoManager.queryCurrentTotalRam()
            val available = MemInfoManager.queryCurrentAvailRam()
            val cur = (totalMemory - available)
            val percent = ((cur.toFloat() / totalMemory.toFloat()) * 100).toInt()
            usagePercentView.text = percent.toString()
            curveView.setMaxCounts(40)
            curveView.setMaxPoint(BigDecimal(totalMemory))
            val availList = MemInfoManager.queryAvailRamList()
            if (availList.isNotEmpty()) {
                // Stored samples hold available RAM, so each one is turned into used RAM before
                // plotting.
                val pointList = availList.map { BigDecimal(totalMemory - it) }
                curveView.setPrimaryPoints(pointList)
            } else {
                curveView.addPrimaryPoint(BigDecimal(cur))
            }
        }
        MemInfoManager.addMemoryListener(memInfoListener)
    }

    override fun unbind() {
        MemInfoManager.removeMemoryListener(memInfoListener)
    }

}
