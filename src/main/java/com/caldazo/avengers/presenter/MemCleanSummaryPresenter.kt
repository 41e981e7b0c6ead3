/*
 * Shows the result of a memory clean. It reads memory before and after the clean from
 * MemInfoManager, derives the cleaned amount and its share of the before value, and shows them as
 * a progress bar, a percentage and sizes. This runs once when bound and again each time
 * CleanManager reports completion, through a listener added in bind and removed in unbind. The
 * cleanedBytes argument of the callback is not used; both values are read again instead.
 */
package com.caldazo.avengers.presenter

import base.BasePresenter
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.theme.ThemeProgressbar
import kotlinx.coroutines.launch
import model.BindModel
import res.IdRes
import res.StringRes

class MemCleanSummaryPresenter: BasePresenter() {

    override fun bind(model: BindModel) {
        viewHelper.findView(IdRes.summaryTitle).setTextRes(StringRes.memCleanSummaryTitle)
        viewHelper.findView(IdRes.totalLabel).setTextRes(StringRes.memCleanSummaryTotal)
        viewHelper.findView(IdRes.usedLabel).setTextRes(StringRes.memCleanSummaryUsed)

        // The listener is added before the first read is launched, so a completion reported during
        // bind still triggers a refresh.
        CleanManager.addListener(cleanListener)

        host.scope.launch {
            val before = MemInfoManager.getMemoryBeforeClean()
            val after = MemInfoManager.getMemoryAfterClean()
            val cleaned = before - after
            // Example: before 4000 and after 3000 give cleaned 1000, and 1000 / 4000 * 100 = 25,
            // truncated by toInt.
            val percent = (cleaned.toFloat() / before * 100).toInt()
            rootView.findViewById<ThemeProgressbar>(IdRes.memProgress).setProgress(percent)
            viewHelper.findView(IdRes.memPercent).text = "$percent"
            // The before value fills the total field, and only this initial pass sets it.
            viewHelper.findView(IdRes.totalValue).text = FormatHelper.formatSize(before)
            viewHelper.findView(IdRes.usedValue).text = FormatHelper.formatSize(cleaned)
        }
    }

    override fun unbind() {
        CleanManager.removeListener(cleanListener)
    }

    /**
     * Property initializers run in the constructor, so this listener exists before bind or unbind
     * can use it, even though it is declared after them.
     */
    private val cleanListener = object : CleanManager.CleanListener {
        override fun onCleanComplete(cleanedBytes: Long) {
            // The refresh runs in the host scope again, so it reads and updates the views the same
            // way bind does.
            host.scope.launch {
                val before = MemInfoManager.getMemoryBeforeClean()
                val after = MemInfoManager.getMemoryAfterClean()
                val cleaned = before - after
                val percent = (cleaned.toFloat() / before * 100).toInt()
                rootView.findViewById<ThemeProgressbar>(IdRes.memProgress).setProgress(percent)
                viewHelper.findView(IdRes.memPercent).text = "$percent"
                // Only the progress, percent and cleaned size change here; totalValue keeps the
                // before figure set in bind.
                viewHelper.findView(IdRes.usedValue).text = FormatHelper.formatSize(cleaned)
            }
        }
    }
}
