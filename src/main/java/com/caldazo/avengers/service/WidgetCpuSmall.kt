/*
 * Sets a preference flag while this small CPU widget has instances. On each update it reads
 * getCpuTemp, turns that into views through RemoteViewHelper and hands them to WidgetUpdater.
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

class WidgetCpuSmall : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        // Android calls onDisabled when the last instance of this provider is removed, so the flag
        // turns false.
        PrefsHelper.putBoolean("KEY_WIDGET_CPU_SMALL", false)
    }

    override fun onEnabled(context: Context) {
        PrefsHelper.putBoolean("KEY_WIDGET_CPU_SMALL", true)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The read, build and push run in order inside one main-thread coroutine.
        AppScope.scope.launch(Dispatchers.Main) {
            val cpuFreq = CpuInfoManager.getCpuTemp()
            val remoteViews = RemoteViewHelper.buildRemoteCpuSmall(context, cpuFreq)
            WidgetUpdater.updateWidget(context, remoteViews, WidgetCpuSmall::class.java)
        }
    }
}
