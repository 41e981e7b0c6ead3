/*
 * CPU widget provider built like the battery one: the KEY_WIDGET_CPU flag follows whether an
 * instance exists, and each update reads CPU usage from CpuManager, turns it into RemoteViews and
 * pushes them through WidgetUtil.
 */
package com.caldazo.avengers.service

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.AppScope
import com.caldazo.avengers.helper.RemoteViewHelper
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.walkr.util.PrefsHelper as PrefsUtil
import com.caldazo.avengers.widget.WidgetUpdater as WidgetUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetCpu : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        PrefsUtil.putBoolean("KEY_WIDGET_CPU", false)
    }

    override fun onEnabled(context: Context) {
        PrefsUtil.putBoolean("KEY_WIDGET_CPU", true)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Usage is read inside the coroutine on the main dispatcher, just before the views are
        // built, so each redraw shows a fresh reading rather than one cached at enable time.
        AppScope.scope.launch(Dispatchers.Main) {
            val cpuUsage = CpuManager.getCpuUsage()
            val views = RemoteViewHelper.buildCpuRemoteViews(context, cpuUsage)
            WidgetUtil.updateWidget(context, views, WidgetCpu::class.java)
        }
    }
}
