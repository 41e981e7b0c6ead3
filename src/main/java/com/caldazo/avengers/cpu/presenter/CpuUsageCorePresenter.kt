/*
 * Shows one CPU core's usage card, with the core index taken from the bound model's arg1. bind
 * numbers the card, seeds its curve from that core's usage history, sets side margins by the
 * parity of the index and registers a usage listener, which onUnbind removes. suspendBind reads
 * the max and min frequency lists at coreIndex, so it relies on bind having set the index and on
 * both lists holding an entry for it.
 */
package com.caldazo.avengers.cpu.presenter

import android.view.ViewGroup
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeTextView
import app.presenter.ValueFormatter
import app.model.Model
import app.util.ViewUtils
import java.math.BigDecimal

class CpuUsageCorePresenter : Presenter() {

    lateinit var usageView: TextView
    lateinit var curveView: MathCurveView
    private val taggedValue = TaggedValue(1, this)
    var coreIndex: Int = 0

    override suspend fun suspendBind() {
        getView().findViewById<ThemeTextView>(R.id.core_dynamic_max).text = ValueFormatter.formatFreq(AppManager.getCpuMaxFreqs().get(coreIndex))
        getView().findViewById<ThemeTextView>(R.id.core_dynamic_min).text = ValueFormatter.formatFreq(AppManager.getCpuMinFreqs().get(coreIndex))
    }

    override fun bind(data: Model?) {
        coreIndex = data?.arg1 as Int
        usageView = getView().findViewById(R.id.core_dynamic_usage)
        // The label is one-based: core 0 shows "1.".
        getView().findViewById<ThemeTextView>(R.id.core_freq_no).text = "${coreIndex + 1}."
        curveView = getView().findViewById(R.id.curve_view)
        curveView.setMaxCounts(39)
        curveView.setShowAxis(false)
        curveView.setPrimaryPoints(ArrayList(AppManager.cpuCoreUsageHis.get(coreIndex).map { BigDecimal(it) }))
        curveView.setShowSecondary(false)

        // Even indexes get the wider margin on the left (16 left, 8 right) and odd ones on the
        // right (8 left, 16 right), so cores 0 and 1 mirror each other.
        if (coreIndex % 2 == 0) {
            val layoutParams = getView().layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = ViewUtils.toPixelSize(1, 16)
            layoutParams.rightMargin = ViewUtils.toPixelSize(1, 8)
            getView().layoutParams = layoutParams
        } else {
            val layoutParams = getView().layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = ViewUtils.toPixelSize(1, 8)
            layoutParams.rightMargin = ViewUtils.toPixelSize(1, 16)
            getView().layoutParams = layoutParams
        }

        AppManager.addCpuUsageListener(taggedValue)
    }

    override fun onUnbind() {
        AppManager.removeCpuUsageListener(taggedValue)
    }
}
