/*
 * Shows CPU temperature in a list row. bind() hides the usage container, shows the temperature
 * container and the curve, with a maximum point of 100, and sets an initial value from a
 * coroutine. It then subscribes to CpuInfoManager, so each temperature callback updates the text
 * and adds a curve point. unbind() unsubscribes.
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
import util.TempFormatter
import util.ViewStyler

class CpuTempPresenter: BasePresenter() {
    private lateinit var curveView: MathCurveView

    private val listener = object : CpuInfoManager.CpuInfoListener {
        // Frequency changes are ignored; this row reacts only to temperature.
        override fun onFreqChanged(freqCurs: List<Int>) {
        }

        override fun onTempChanged(temp: Int) {
            setValueText(TempFormatter.format(temp))
            curveView.addPoint(BigDecimal(temp))
        }
    }

    override fun bind(item: ListItem) {
        super.bind(item)

        view.findViewById<View>(R.id.usage_container).visibility = View.GONE
        view.findViewById<View>(R.id.temp_container).visibility = View.VISIBLE

        curveView = view.findViewById(R.id.curve_view)
        curveView.visibility = View.VISIBLE
        curveView.setMaxPoint(BigDecimal(100))

        // A single read at bind shows a value before the first temperature callback arrives.
        AppGlobals.getScope().launch {
            setValueText(TempFormatter.format(CpuInfoManager.getCpuTemp()))
        }

        ViewStyler.styleTemp(view)

        // Registered last, after curveView is assigned, because onTempChanged uses that lateinit
        // field.
        CpuInfoManager.addCpuListener(listener)
    }

    override fun unbind() {
        // Removing the listener stops later callbacks from writing to this row's views.
        CpuInfoManager.removeCpuListener(listener)
    }
}
