/*
 * Sets a preference flag while any instance of this RAM widget exists. On each update it queries
 * the current used-RAM rate from MemInfoManager and builds the views from it. It then pushes them
 * through WidgetUpdater for this provider class.
 */
package com.caldazo.avengers.service

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.AppScope
import com.caldazo.avengers.helper.RemoteViewHelper
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.util.PrefsHelper
import com.caldazo.avengers.widget.WidgetUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetRamMini : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        // This runs when the last instance is removed, the counterpart to onEnabled.
        PrefsHelper.putBoolean("KEY_WIDGET_RAM_MINI", false)
    }

    override fun onEnabled(context: Context) {
        PrefsHelper.putBoolean("KEY_WIDGET_RAM_MINI", true)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The query and update run in a main-thread coroutine, so onUpdate returns at once.
        AppScope.scope.launch(Dispatchers.Main) {
            val usedRam = MemInfoManager.queryCurrentUsedRamRate()
            val remoteViews = RemoteViewHelper.buildRemoteRamMini(context, usedRam)
            WidgetUpdater.updateWidget(context, remoteViews, WidgetRamMini::class.java)
        }
    }
}
