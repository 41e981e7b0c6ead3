/*
 * Charts the stored battery level readings. bind sets up the curve view with the battery's maximum
 * level as its top value. It hides the temperature rows and shows the level row. It then launches
 * a coroutine in UiScope that reads the database rows on the IO dispatcher and passes the
 * resulting points to the chart.
 */
package com.caldazo.avengers.presenter

import android.view.View
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.walkr.math.MathCurveView
import e1.BindModel
import f1.BasePresenter
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import z0.IdRes
import z0.StringRes

class BatInfoLevelsPresenter : BasePresenter() {

    private suspend fun getPoints(): List<BigDecimal> {
        return withContext(Dispatchers.IO) {
            val batList = DBManager.instance.database().getAll()
            val points = mutableListOf<BigDecimal>()
            // The loop runs from the last index to the first, so the chart receives points in the
            // reverse of getAll's order. An empty table gives an empty list.
            for (i in batList.indices.reversed()) {
                points.add(BigDecimal.valueOf(batList[i].level.toLong()))
            }
            points
        }
    }

    override fun bind(model: BindModel) {
        val curveView = helper.find(IdRes.mc_levels).view() as MathCurveView
        curveView.setMaxCounts(40)
        val batInfo = BatInfoManager.info()
        // The chart's ceiling comes from the battery info, not a fixed number, so level points are
        // scaled against that maximum.
        curveView.setMaxPoint(BigDecimal.valueOf(batInfo.maxLevel().toLong()))
        curveView.setShowAxis(false)
        curveView.setTopRound(true)
        curveView.setBottomRound(true)
        curveView.setShowSecondary(false)
        helper.item(IdRes.item_temp_title).visibility(View.GONE)
        helper.item(IdRes.item_temp_value).visibility(View.GONE)
        helper.item(IdRes.item_temp_layout).visibility(View.GONE)
        helper.item(IdRes.item_level_layout).visibility(View.VISIBLE)
        helper.item(IdRes.tv_levels_title).textRes(StringRes.LEVELS)
        // bind returns before the points arrive. The chart is filled only when getPoints resumes
        // inside this launched block.
        UiScope.scope().launch {
            curveView.setPrimaryPoints(getPoints())
        }
    }

    override fun unbind() {}
}
