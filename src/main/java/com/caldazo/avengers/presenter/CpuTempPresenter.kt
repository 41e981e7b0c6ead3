/*
 * Shows a CPU temperature card: bind sets up the title row, icon, text value and curve, then loads
 * the current temperature and its stored history in the host's coroutine scope. A CPU listener and
 * a theme listener, both added in bind, keep the text, icon and curve current until unbind removes
 * them.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.view.View
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.avengers.helper.DisplayFormatter as FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.cpuTempList
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import model.ListItem
import base.BasePresenter
import kotlinx.coroutines.launch
import java.math.BigDecimal
import com.caldazo.avengers.R

class CpuTempPresenter : BasePresenter(), ThemeAware {

    private lateinit var iconTemp: ThemeIcon
    private lateinit var cpuTemp: ThemeTextView
    private lateinit var curveView: MathCurveView

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        // Frequency changes are ignored, and only temperature drives this card.
        override fun onFreqChanged(freqCurs: List<Int>) {
        }

        // Each reading appends one curve point and replaces the text.
        override fun onTempChanged(temp: Int) {
            curveView.addPoint(BigDecimal(temp))
            cpuTemp.text = FormatHelper.formatTemp(temp)
        }
    }

    /**
     * The isNight flag is not read, and the icon and text are rebuilt from the formatter and a
     * fresh temperature query.
     */
    override fun onThemeChanged(isNight: Boolean) {
        host.scope().launch {
            iconTemp.imageResId = FormatHelper.tempIconRes()
            cpuTemp.text = FormatHelper.formatTemp(CpuInfoManager.getCpuTemp())
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(model: ListItem) {

        ThemeManager.addListener(this)
        CpuInfoManager.addListener(cpuInfoListener)

        holder.id(R.id.title_value).visibility(View.VISIBLE)
        holder.id(R.id.title_action).visibility(View.GONE)
        holder.id(R.id.title_text).text(R.string.cpu_temperature)
        holder.id(R.id.avg_title).visibility(View.GONE)

        iconTemp = rootView.findViewById(R.id.icon_unit)
        iconTemp.visibility = View.VISIBLE
        iconTemp.imageResId = FormatHelper.tempIconRes()
        cpuTemp = rootView.findViewById(R.id.avg_value)
        curveView = rootView.findViewById(R.id.math_curve_view)
        curveView.setShowAxis(false)
        curveView.setTopRound(true)
        curveView.setBottomRound(true)
        // The curve has no axis or secondary line, with 100 as its top value and 40 as its count
        // limit.
        curveView.setMaxCounts(40)
        curveView.setMaxPoint(BigDecimal(100))
        curveView.setShowSecondary(false)

        host.scope().launch {
            cpuTemp.text = FormatHelper.formatTemp(CpuInfoManager.getCpuTemp())
            // Replaces the curve's points with the stored temperature list, converted to
            // BigDecimal.
            curveView.setPrimaryPoints(CpuInfoManager.cpuTempList().map { BigDecimal(it) })
        }
    }

    /**
     * Each bind adds both listeners again, so every bind needs a matching unbind.
     */
    override fun unbind() {
        CpuInfoManager.removeListener(cpuInfoListener)
        ThemeManager.removeListener(this)
    }

}
