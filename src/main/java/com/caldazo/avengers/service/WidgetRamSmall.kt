/*
 * Drives the small RAM home-screen widget: a stored flag tracks whether any instance is placed,
 * and each update reads the used-RAM rate, builds the views from it and hands them to
 * WidgetUpdater for this provider class.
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class WidgetRamSmall : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        // Android calls this when the first instance is added; onDisabled clears the flag once the
        // last is removed.
        PrefsHelper.setBoolean("KEY_WIDGET_RAM_SMALL", true)
    }

    override fun onDisabled(context: Context) {
        PrefsHelper.setBoolean("KEY_WIDGET_RAM_SMALL", false)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Launched on AppScope.scope, so onUpdate returns before the widget changes.
        AppScope.scope.launch(Dispatchers.Main) {
            val ramUsedRate = MemInfoManager.queryCurrentUsedRamRate()
            val views = RemoteViewHelper.buildRemoteRamSmall(context, ramUsedRate)
            WidgetUpdater.updateWidget(context, views, WidgetRamSmall::class.java)
        }
    }
}
