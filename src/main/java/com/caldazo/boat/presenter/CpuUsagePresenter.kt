/*
 * Shows CPU usage in a list row, using the same layout as the temperature row with the other
 * container visible. Usage is not delivered by the listener itself. Each frequency callback
 * launches a fresh getCpuUsage() read, then shows it as text and plots it on a curve whose maximum
 * is 100. Temperature callbacks are ignored, and unbind() unsubscribes.
 */
package com.caldazo.boat.presenter

import android.view.View
import app.AppGlobals
import com.caldazo.boat.R
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.math.MathCurveView
import java.math.BigDecimal
import kotlinx.coroutines.launch
import model.ListItem
import util.ViewStyler

class CpuUsagePresenter: BasePresenter() {
    private lateinit var curveView: MathCurveView

    private val cpuListener = object : CpuInfoManager.CpuInfoListener {
        // The callback's frequency list is not used: each call only triggers a new usage read, so
        // readings follow the rate of frequency callbacks.
        override fun onFreqChanged(freqCurs: List<Int>) {
            AppGlobals.getScope().launch {
                val freq = CpuInfoManager.getCpuUsage()
                setValueText(freq.toString())
                curveView.addPoint(BigDecimal(freq))
            }
        }

        override fun onTempChanged(temp: Int) {
        }
    }

    override fun bind(item: ListItem) {
        super.bind(item)

        view.findViewById<View>(R.id.usage_container).visibility = View.VISIBLE
        view.findViewById<View>(R.id.temp_container).visibility = View.GONE

        curveView = view.findViewById(R.id.curve_view)
        curveView.visibility = View.VISIBLE
        curveView.setMaxPoint(BigDecimal(100))

        // An initial read gives the row a value before the first frequency callback.
        AppGlobals.getScope().launch {
            setValueText(CpuInfoManager.getCpuUsage().toString())
        }
        ViewStyler.styleUsage(view)

        // Registered after curveView is assigned, since the callback uses that lateinit field.
        CpuInfoManager.addCpuListener(cpuListener)
    }

    override fun unbind() {
        CpuInfoManager.removeCpuListener(cpuListener)
    }
}
