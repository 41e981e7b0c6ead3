/*
 * Shows a CPU temperature curve and its mean, and keeps the icon and text in step with the theme.
 * bind registers the presenter with ThemeManager, which unbind undoes, sets up the curve, and
 * launches a coroutine that reads temperatures through getPoints on the IO dispatcher. getPoints
 * leaves the mean in averageTemp, which both that coroutine and onThemeChanged format into the
 * result text.
 */
package com.caldazo.avengers.presenter

import android.view.View
import com.caldazo.avengers.helper.DisplayFormatter as FormatHelper
import com.caldazo.avengers.manager.DBManager
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import model.ListItem
import base.BasePresenter
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.R

class ACpuTempPresenter : BasePresenter(), ThemeAware {
    /**
     * Whole-number mean of the stored temperatures; it is 0 until getPoints finds a record and
     * keeps its value when a later read finds none.
     */
    private var averageTemp = 0

    /**
     * Reformats from the current averageTemp, so a theme change before the first getPoints
     * finishes shows 0.
     */
    override fun onThemeChanged(isDark: Boolean) {
        rootView.findViewById<ThemeIcon>(R.id.right_icon).imageResId = FormatHelper.tempIconRes()
        rootView.findViewById<ThemeTextView>(R.id.result_value).text = FormatHelper.formatTemperature(averageTemp)
    }

    override fun bind(model: ListItem) {
        // Paired with removeListener in unbind, so each bind needs a matching unbind.
        ThemeManager.addListener(this)

        val tempCurveView = rootView.findViewById<MathCurveView>(R.id.action_curve).apply {
            isShowAxis = false
            isTopRound = true
            isBottomRound = true
            maxCounts = 40
            maxPoint = BigDecimal(100)
            isShowSecondary = false
        }

        host.scope().launch {
            val points = getPoints()
            tempCurveView.setPrimaryPoints(points)
            rootView.findViewById<ThemeTextView>(R.id.result_value).text = FormatHelper.formatTemperature(averageTemp)
        }
        viewHelper.find(R.id.chart_title2).visibility = View.VISIBLE
        viewHelper.find(R.id.chart_title3).visibility = View.GONE
        viewHelper.find(R.id.chart_title3_txt).setTextRes(R.string.label_real_time_temp)
        viewHelper.find(R.id.right_icon).visibility = View.VISIBLE
        rootView.findViewById<ThemeIcon>(R.id.right_icon).imageResId = FormatHelper.tempIconRes()
    }

    override fun unbind() {
        ThemeManager.removeListener(this)
    }

    private suspend fun getPoints(): List<BigDecimal> {
        return withContext(Dispatchers.IO) {
            val points = mutableListOf<BigDecimal>()
            var total = BigDecimal.ZERO
            val records = DBManager.getDatabaseHelper().getCpuTempRecords()
            var i = records.size - 1
            while (i >= 0) {
                val point = BigDecimal.valueOf(records[i].temp.toLong())
                points.add(point)
                total = total.add(point)
                i--
            }
            if (records.size > 0) {
                // Scale 0 with RoundingMode.DOWN truncates: temperatures 41 and 42 give 83 / 2 =
                // 41.
                averageTemp = total.divide(BigDecimal.valueOf(records.size.toLong()), 0, RoundingMode.DOWN).toInt()
            }
            return@withContext points
        }
    }
}
