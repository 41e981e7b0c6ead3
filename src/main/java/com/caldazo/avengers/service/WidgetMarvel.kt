/*
 * Shows CPU, RAM and battery readings in one widget, with a preference flag marking whether it is
 * placed. Each update gathers the three values, then passes them in that order to
 * buildRemoteMarvel and sends the resulting views through WidgetUpdater.
 */
package com.caldazo.avengers.service

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.AppScope
import com.caldazo.avengers.helper.RemoteViewHelper
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.util.PrefsHelper
import com.caldazo.avengers.widget.WidgetUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetMarvel : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        PrefsHelper.putBoolean("KEY_WIDGET_MARVEL", false)
    }

    override fun onEnabled(context: Context) {
        // Android calls onEnabled when the first instance of this provider appears.
        PrefsHelper.putBoolean("KEY_WIDGET_MARVEL", true)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        AppScope.scope.launch(Dispatchers.Main) {
            val cpuFreq = CpuInfoManager.getCpuTemp()
            val usedRam = MemInfoManager.queryCurrentUsedRamRate()
            // Despite the variable name, this holds the percent field of
            // BatInfoManager.batteryInfo.
            val batTemp = BatInfoManager.batteryInfo.percent
            // The argument order must match buildRemoteMarvel: the CPU value, then the used-RAM
            // rate, then the battery percent.
            val remoteViews = RemoteViewHelper.buildRemoteMarvel(context, cpuFreq, usedRam, batTemp)
            WidgetUpdater.updateWidget(context, remoteViews, WidgetMarvel::class.java)
        }
    }
}
