/*
 * Tracks in a preference flag whether any instance of this battery widget exists. On each update
 * it builds the views through RemoteViewHelper and hands them to WidgetUpdater.
 */
package com.caldazo.avengers.service

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.AppScope
import com.caldazo.avengers.helper.RemoteViewHelper
import com.caldazo.walkr.util.PrefsHelper
import com.caldazo.avengers.widget.WidgetUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetBatMini : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        // Android calls this when the last instance is removed.
        PrefsHelper.putBoolean("KEY_WIDGET_BAT_MINI", false)
    }

    override fun onEnabled(context: Context) {
        PrefsHelper.putBoolean("KEY_WIDGET_BAT_MINI", true)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Builds on the main thread inside a coroutine, so onUpdate returns before the views are
        // sent.
        AppScope.scope.launch(Dispatchers.Main) {
            val remoteViews = RemoteViewHelper.buildRemoteBatMini(context)
            WidgetUpdater.updateWidget(context, remoteViews, WidgetBatMini::class.java)
        }
    }
}
