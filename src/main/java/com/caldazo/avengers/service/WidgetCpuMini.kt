/*
 * Tracks with a preference flag whether this CPU widget is placed. On each update it reads a value
 * from CpuInfoManager, builds the views from it and sends them through WidgetUpdater.
 */
package com.caldazo.avengers.service

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.AppScope
import com.caldazo.avengers.helper.RemoteViewHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.util.PrefsHelper
import com.caldazo.avengers.widget.WidgetUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetCpuMini : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        PrefsHelper.putBoolean("KEY_WIDGET_CPU_MINI", false)
    }

    override fun onEnabled(context: Context) {
        PrefsHelper.putBoolean("KEY_WIDGET_CPU_MINI", true)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        AppScope.scope.launch(Dispatchers.Main) {
            // The value comes from getCpuTemp and is passed on unchanged as the view builder's
            // second argument.
            val cpuFreq = CpuInfoManager.getCpuTemp()
            val remoteViews = RemoteViewHelper.buildRemoteCpuMini(context, cpuFreq)
            // Only the provider class is passed, so appWidgetIds is not used here.
            WidgetUpdater.updateWidget(context, remoteViews, WidgetCpuMini::class.java)
        }
    }
}
