/*
 * Shows RAM usage as a progress bar, a percentage, and used and total capacity. bind queries total
 * and available RAM once in the host scope and keeps the total in a field. A MemInfoManager
 * listener, added in bind and removed in unbind, recomputes usage from each new free value against
 * that stored total.
 */
package com.caldazo.avengers.presenter

import base.BasePresenter
import com.caldazo.avengers.helper.DisplayFormatter as FormatHelper
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.theme.ThemeProgressbar
import kotlinx.coroutines.launch
import model.ListItem
import com.caldazo.avengers.R

class MemBoostSummaryPresenter: BasePresenter() {

    /**
     * Stays zero until the coroutine in bind stores the queried total; the listener treats zero as
     * not yet known.
     */
    private var total: Long = 0
    /**
     * Assigned at the start of bind, before the listener is added, so listener calls after bind
     * can use it.
     */
    private lateinit var progressbar: ThemeProgressbar

    private val memListener = object : MemInfoManager.MemoryListener {
        override fun onAvailRamUpdated(free: Long) {
            if (total == 0L) return

            val used = total - free
            // Example: total 8000, free 2000 gives used 6000, and 6000 / 8000 * 100 = 75. The
            // float result is truncated by toInt.
            val progress = (used.toFloat() / total.toFloat() * 100).toInt()
            progressbar.setProgress(progress, true)
            viewHelper.findView(R.id.memPercent).text = progress.toString()
            viewHelper.findView(R.id.usedValue).text = FormatHelper.formatCapacity(used)
        }
    }

    override fun bind(model: ListItem) {
        progressbar = rootView.findViewById(R.id.memProgress)
        progressbar.setBackgroundColorMode(8)
        viewHelper.findView(R.id.summaryTitle).setTextRes(R.string.memBoostSummaryTitle)
        viewHelper.findView(R.id.totalLabel).setTextRes(R.string.memBoostSummaryTotal)
        viewHelper.findView(R.id.usedLabel).setTextRes(R.string.memBoostSummaryUsed)

        host.scope.launch {
            total = MemInfoManager.queryCurrentTotalRam()
            val free = MemInfoManager.queryCurrentAvailRam()
            val used = total - free
            val progress = (used.toFloat() / total.toFloat() * 100).toInt()
            progressbar.setProgress(progress)
            viewHelper.findView(R.id.memPercent).text = progress.toString()
            viewHelper.findView(R.id.totalValue).text = FormatHelper.formatCapacity(total)
            viewHelper.findView(R.id.usedValue).text = FormatHelper.formatCapacity(used)
        }
        // The listener is added before the coroutine may have stored total, so callbacks that
        // arrive first are dropped by the zero check.
        MemInfoManager.addMemoryListener(memListener)
    }

    override fun unbind() {
        MemInfoManager.removeMemoryListener(memListener)
    }

}
