/*
 * Shows a CPU temperature card. bind seeds a curve from AppManager's temperature history, picks
 * the icon by the unit preference and registers a temperature listener and an icon listener;
 * onUnbind removes both. A type 1 CpuValueListener sends each new reading to both the curve and
 * the text. suspendBind writes the formatted current temperature into the view that bind assigned,
 * so bind must come first.
 */
package com.caldazo.avengers.cpu.presenter

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import app.presenter.AppPrefs
import app.presenter.ValueFormatter
import app.model.Model
import java.math.BigDecimal

class CpuTemperaturePresenter : Presenter() {

    lateinit var temperatureView: ThemeTextView
    lateinit var curveView: MathCurveView
    private val iconUpdater = CpuIconUpdater(this, 1)
    private val valueListener = CpuValueListener(1, this)

    override fun bind(data: Model?) {
        temperatureView = getView().findViewById(R.id.dynamic_temp2)
        curveView = getView().findViewById(R.id.curve_view)
        curveView.setMaxCounts(40)
        curveView.setMaxPoint(BigDecimal(100))
        curveView.setShowAxis(false)
        curveView.setShowSecondary(false)
        curveView.setPrimaryPoints(ArrayList(AppManager.cpuTempHis.map { BigDecimal(it) }))
        // The unit preference is read only here, so after it changes, the other unit's drawable
        // appears only on the next bind.
        getView().findViewById<ThemeIcon>(R.id.dynamic_icon2).setImageResId(if (AppPrefs.isTempCelsius()) R.drawable.component_temp else R.drawable.component_temp2)

        AppManager.addCpuTempListener(valueListener)
        AppManager.addCpuIconListener(iconUpdater)
    }

    override suspend fun suspendBind() {
        temperatureView.text = ValueFormatter.formatTempValue(AppManager.getCpuTemperature())
    }

    override fun onUnbind() {
        AppManager.removeCpuTempListener(valueListener)
        AppManager.removeCpuIconListener(iconUpdater)
    }
}
