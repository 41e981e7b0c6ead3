/*
 * Fills a CPU summary card. bind looks up its views, writes the architecture and type, picks the
 * temperature icon by the unit preference, seeds the usage curve from stored history and registers
 * three listeners with AppManager. suspendBind writes frequency, temperature and usage into views
 * that bind assigned, so bind must run first or the lateinit fields throw. onUnbind removes the
 * same three listener objects; they live as long as the presenter, so removal matches
 * registration.
 */
package com.caldazo.avengers.cpu.presenter

import android.widget.TextView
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

class CpuDashboardPresenter : Presenter() {

    lateinit var curveView: MathCurveView
    lateinit var temperatureView: ThemeTextView
    lateinit var percentView: ThemeTextView
    private val taggedValue = TaggedValue(0, this)
    private val iconUpdater = CpuIconUpdater(this, 0)
    /**
     * Type 0 makes CpuValueListener cast its target to this class and rewrite only
     * temperatureView, not the curve.
     */
    private val valueListener = CpuValueListener(0, this)

    override suspend fun suspendBind() {
        getView().findViewById<TextView>(R.id.freq_dynamic).text = ValueFormatter.summarizeMaxFreqs(AppManager.getCpuMaxFreqs())
        temperatureView.text = ValueFormatter.formatTempValue(AppManager.getCpuTemperature())
        percentView.text = AppManager.getCpuUsage().toString()
    }

    override fun bind(data: Model?) {
        getView().findViewById<TextView>(R.id.cpu_arch).text = AppManager.getCpuArch()
        getView().findViewById<TextView>(R.id.cpu_type).text = AppManager.getCpuType()

        temperatureView = getView().findViewById(R.id.dynamic_temp2)
        getView().findViewById<ThemeIcon>(R.id.dynamic_icon2).setImageResId(if (AppPrefs.isTempCelsius()) R.drawable.component_temp else R.drawable.component_temp2)
        percentView = getView().findViewById(R.id.dynamic_percent)

        curveView = getView().findViewById(R.id.curve_view)
        // The curve gets a count limit of 40 and a top value of 100, with axis and second line
        // hidden, then starts from a new list built from AppManager's usage history.
        curveView.setMaxCounts(40)
        curveView.setMaxPoint(BigDecimal.valueOf(100))
        curveView.setShowAxis(false)
        curveView.setShowSecondary(false)
        curveView.setPrimaryPoints(ArrayList(AppManager.cpuUsageHis.map { BigDecimal(it) }))

        AppManager.addCpuUsageListener(taggedValue)
        AppManager.addCpuTempListener(valueListener)
        AppManager.addCpuIconListener(iconUpdater)
    }

    override fun onUnbind() {
        AppManager.removeCpuUsageListener(taggedValue)
        AppManager.removeCpuTempListener(valueListener)
        AppManager.removeCpuIconListener(iconUpdater)
    }
}
