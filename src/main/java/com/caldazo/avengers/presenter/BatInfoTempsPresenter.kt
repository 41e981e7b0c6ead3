/*
 * Charts stored temperature readings and shows their average. bind registers this presenter as a
 * theme listener and sets up the chart with a fixed top of 100. It then launches a coroutine that
 * loads the points on the IO dispatcher. While loading, getPoints also stores the integer average
 * in avgTemp. The launched block and onThemeChanged both format that field into the value row, so
 * a theme switch redraws the icon and average text without reloading data.
 */
package com.caldazo.avengers.presenter

import android.view.View
import com.caldazo.avengers.helper.FormatHelper
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.ThemeHelper
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeIcon
import e1.BindModel
import f1.BasePresenter
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import z0.IdRes
import z0.StringRes

class BatInfoTempsPresenter : BasePresenter(), ThemeHelper.ThemeListener {

    /**
     * Stays 0 until getPoints finishes over a non-empty table, so a theme change before then shows
     * 0.
     */
    private var avgTemp = 0

    private suspend fun getPoints(): List<BigDecimal> {
        return withContext(Dispatchers.IO) {
            val points = mutableListOf<BigDecimal>()
            var avg = BigDecimal.ZERO
            val batList = DBManager.instance.database().getAll()
            for (i in batList.indices.reversed()) {
                val temp = BigDecimal.valueOf(batList[i].temp.toLong())
                points.add(temp)
                avg = avg.add(temp)
            }
            // On an empty table this is skipped, which avoids dividing by zero and keeps the
            // previous avgTemp.
            if (batList.isNotEmpty()) {
                // Example: temperatures 30, 31 and 33 sum to 94. 94 divided by 3 at scale 2,
                // rounding down, is 31.33, and toInt gives 31.
                avgTemp = avg.divide(
                    BigDecimal.valueOf(batList.size.toLong()),
                    2,
                    RoundingMode.DOWN
                ).toInt()
            }
            points
        }
    }

    override fun onThemeChanged(dark: Boolean) {
        rootView.findViewById<ThemeIcon>(IdRes.tiv_temps).setImageResId(FormatHelper.iconRes())
        helper.item(IdRes.item_temp_value).text(FormatHelper.formatTemp(avgTemp))
    }

    override fun bind(model: BindModel) {
        ThemeHelper.addListener(this)
        val curveView = helper.find(IdRes.mc_levels).view() as MathCurveView
        curveView.setMaxCounts(40)
        curveView.setMaxPoint(BigDecimal.valueOf(100L))
        curveView.setShowAxis(false)
        curveView.setTopRound(true)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)

        rootView.findViewById<ThemeIcon>(IdRes.tiv_temps).setImageResId(FormatHelper.iconRes())
        helper.item(IdRes.item_temp_layout).visibility(View.VISIBLE)
        helper.item(IdRes.item_level_layout).visibility(View.GONE)
        helper.item(IdRes.tv_temps_title).textRes(StringRes.AVG_TEMP)
        UiScope.scope().launch {
            curveView.setPrimaryPoints(getPoints())
            // This runs after getPoints has returned, so avgTemp already holds the new average
            // here.
            helper.item(IdRes.item_temp_value).text(FormatHelper.formatTemp(avgTemp))
        }
    }

}
