/*
 * Shows CPU usage as a curve seeded from AppManager's stored usage history, with the current
 * percentage in a text view. bind looks up both views and configures the curve. suspendBind then
 * writes percentView, so it relies on bind having run first to set that lateinit field. The
 * refresher is registered in bind and unregistered in onUnbind.
 */
package com.caldazo.avengers.cpu.presenter

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeTextView
import java.math.BigDecimal
import app.model.Model

class CpuUsageCurvePresenter : Presenter() {
    lateinit var percentView: ThemeTextView
    lateinit var curveView: MathCurveView

    private val refresher = TaggedValue(2, this)

    override fun bind(model: Model?) {
        percentView = getView().findViewById(R.id.percent)
        curveView = getView().findViewById(R.id.curve)
        // The curve is capped at 40 points and a 100 maximum, matching usage values given as
        // percentages.
        curveView.setMaxCounts(40)
        curveView.setMaxPoint(BigDecimal.valueOf(100))
        curveView.setShowAxis(false)
        curveView.setShowSecondary(false)
        // Converts the stored history into BigDecimal points so the curve starts with past data
        // rather than empty.
        curveView.setPrimaryPoints(AppManager.cpuUsageHistory.map { BigDecimal(it) } as ArrayList<BigDecimal>)
        AppManager.register(refresher)
    }

    override suspend fun suspendBind() {
        percentView.text = AppManager.fetchCpuUsage().toString()
    }

    override fun onUnbind() {
        AppManager.unregister(refresher)
    }
}
