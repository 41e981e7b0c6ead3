/*
 * Shows RAM and swap figures on an overview card. bind reads totals from AppManager, derives used
 * amounts and whole-number percentages, and writes them into text views. The four status views are
 * kept in fields and show swap usage while swap exists. bind registers a listener with AppManager
 * and onUnbind removes it, so the two calls pair up over the view's life.
 */
package com.caldazo.avengers.memory.presenter

import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.window.WindowTag
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.presenter.Presenter
import app.presenter.ValueFormatter
import app.model.Model

class MemoryOverviewPresenter : Presenter() {
    /**
     * These four are assigned in bind, and reading any of them before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var memoryUsedView: TextView
    lateinit var memoryAvailableView: TextView
    lateinit var memoryUsedPercentView: TextView
    lateinit var memoryAvailablePercentView: TextView
    /**
     * Held in a field so that onUnbind hands removeListener the same instance that bind added.
     */
    private val updateListener = WindowTag(2, this)

    override fun bind(model: Model?) {
        val memTotal = AppManager.totalMemory()
        val memAvail = AppManager.availableMemory()
        val memUsed = memTotal - memAvail
        // Integer division truncates. For example, total 8000 and available 2000 give used 6000,
        // and 6000*100/8000 = 75, shown as 75% used and 25% available.
        val memUsedPercent = memUsed * 100L / memTotal

        val swapTotal = AppManager.swapTotal()
        val swapFree = AppManager.swapFree()

        view.findViewById<TextView>(R.id.memory_total).text =
            ValueFormatter.formatSize(memTotal)
        view.findViewById<TextView>(R.id.memory_used).text =
            ValueFormatter.formatSize(memUsed)
        view.findViewById<TextView>(R.id.memory_available).text =
            ValueFormatter.formatSize(memAvail)
        view.findViewById<TextView>(R.id.memory_used_percent).text =
            "$memUsedPercent%"
        view.findViewById<TextView>(R.id.memory_available_percent).text =
            "${100 - memUsedPercent}%"

        memoryUsedView = view.findViewById(R.id.memory_status_used_value)
        memoryUsedPercentView = view.findViewById(R.id.memory_status_used_percent)
        memoryAvailableView = view.findViewById(R.id.memory_status_available_value)
        memoryAvailablePercentView = view.findViewById(R.id.memory_status_available_percent)

        view.findViewById<TextView>(R.id.swap_total).text =
            ValueFormatter.formatSize(swapTotal)

        // With no swap the status views are left as they were, and the divisions by swapTotal
        // below are not reached.
        if (swapTotal > 0) {
            val swapUsed = swapTotal - swapFree
            val swapUsedPercent = swapUsed * 100L / swapTotal
            val swapFreePercent = 100L - swapUsedPercent
            memoryUsedView.text = ValueFormatter.formatSize(swapUsed)
            memoryAvailableView.text = ValueFormatter.formatSize(swapFree)
            memoryUsedPercentView.text = "$swapUsedPercent%"
            memoryAvailablePercentView.text = "$swapFreePercent%"
        }
        AppManager.addListener(updateListener)
    }

    override fun onUnbind() {
        AppManager.removeListener(updateListener)
    }
}
