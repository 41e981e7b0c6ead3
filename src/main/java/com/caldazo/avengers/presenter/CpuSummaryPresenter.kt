/*
 * Fills a CPU summary card with core count, hardware name, frequencies, load percentage,
 * temperature and a load curve, and keeps it current. bind registers this presenter with
 * ThemeManager and a listener with CpuInfoManager, fetches the views into lateinit fields, then
 * fills the card in a coroutine on host.scope. Frequency callbacks recompute the load and append a
 * curve point, while temperature callbacks and theme changes refresh the temperature. unbind
 * removes both listeners.
 */
package com.caldazo.avengers.presenter

import android.text.TextUtils
import android.view.View
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.DisplayFormatter as FormatHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.getMaxFreq
import com.caldazo.boat.manager.cpuName
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeTextView
import model.ListItem
import base.BasePresenter
import kotlinx.coroutines.launch
import java.math.BigDecimal

class CpuSummaryPresenter : BasePresenter(), ThemeAware {
    private lateinit var progressbar: ThemeProgressbar
    private lateinit var iconTemp: ThemeIcon
    private lateinit var cpuTemp: ThemeTextView
    private lateinit var curveView: MathCurveView

    override fun onThemeChanged(isNight: Boolean) {
        // The icon and the freshly read temperature are both reloaded together on host.scope.
        host.scope.launch {
            iconTemp.setImageResId(FormatHelper.tempIconRes())
            cpuTemp.setText(FormatHelper.formatTemperature(CpuInfoManager.getCpuTemp()))
        }
    }

    override fun bind(data: ListItem) {
        ThemeManager.addListener(this)
        CpuInfoManager.addListener(cpuInfoListener)

        progressbar = rootView.findViewById(R.id.cpu_progress)
        iconTemp = rootView.findViewById(R.id.icon_temp)
        cpuTemp = rootView.findViewById(R.id.cpu_temp)
        curveView = rootView.findViewById(R.id.math_curve_view)

        iconTemp.setImageResId(FormatHelper.tempIconRes())
        curveView.setMaxCounts(40)
        // Load is a percentage, so the curve's top value is 100.
        curveView.setMaxPoint(BigDecimal.valueOf(100))
        curveView.setShowAxis(false)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)

        val cpuCores = CpuInfoManager.cpuCoreCount()
        viewFinder.find(R.id.cpu_cores).text(cpuCores.toString())

        host.scope.launch {
            val cpuHardware = CpuInfoManager.cpuName()
            // Hide the hardware row when no CPU name is known
            if (TextUtils.isEmpty(cpuHardware)) {
                viewFinder.find(R.id.cpu_name_container).visibility(View.GONE)
            } else {
                viewFinder.find(R.id.cpu_name_container).visibility(View.VISIBLE)
                viewFinder.find(R.id.cpu_name).text(cpuHardware)
            }
            viewFinder.find(R.id.cpu_freq).text(FormatHelper.formatFreqs(CpuInfoManager.cpuFreqList()))

            val loadList = CpuInfoManager.getTotalHistory()
            // With no history, usage, progress, temperature and curve stay unset until the first
            // frequency callback.
            if (loadList.isEmpty()) return@launch
            // Only the first sample is shown.
            val load = loadList[0]
            viewFinder.find(R.id.cpu_usage).text(load.toString())
            viewFinder.find(R.id.cpu_usage_label).text(load.toString())
            progressbar.setProgress(load, true)
            cpuTemp.text = FormatHelper.formatTemperature(CpuInfoManager.getCpuTemp())

            // The whole history, not just the first sample, seeds the curve as BigDecimal points.
            val loadList2 = mutableListOf<BigDecimal>()
            for (i in loadList) loadList2.add(i.toBigDecimal())
            curveView.setPrimaryPoints(loadList2)
        }
    }

    override fun unbind() {
        CpuInfoManager.removeListener(cpuInfoListener)
        ThemeManager.removeListener(this)
    }

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onFreqChanged(freqCurs: List<Int>) {
            host.scope.launch {
                // freqCurs is indexed by core, so it must hold at least cpuCoreCount entries.
                val cpuCoreCount: Int = CpuInfoManager.cpuCoreCount()
                var totalLoad = 0
                for (i in 0 until cpuCoreCount) {
                    val maxFreq = CpuInfoManager.getMaxFreq(i)
                    // Each core's load is current over max frequency as a percentage. A core with
                    // max 0 adds nothing but still counts in the divisor.
                    if (maxFreq > 0) totalLoad += freqCurs[i] * 100 / maxFreq
                }
                // Example with 4 cores, currents 1000, 2000, 0, 1500 and max 2000 each:
                // 50+100+0+75=225, and 225/4 truncates to 56. The cap keeps the value at or below
                // 100 when a current exceeds its max.
                val load = (totalLoad / cpuCoreCount).coerceAtMost(100)
                viewFinder.find(R.id.cpu_usage).text(load.toString())
                viewFinder.find(R.id.cpu_usage_label).text(load.toString())
                progressbar.setProgress(load, true)
                curveView.addPoint(BigDecimal.valueOf(load.toLong()))
            }
        }

        override fun onTempChanged(temp: Int) {
            // The text is set directly, without launching on host.scope.
            cpuTemp.text = FormatHelper.formatTemperature(temp)
        }
    }
}
