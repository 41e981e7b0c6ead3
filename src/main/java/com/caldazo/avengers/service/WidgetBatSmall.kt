/*
 * Keeps a preference flag for whether this small battery widget is placed. Each update builds the
 * views with RemoteViewHelper and pushes them through WidgetUpdater, keyed by this provider class.
 */
package com.caldazo.avengers.service

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.AppScope
import com.caldazo.avengers.helper.RemoteViewHelper
import com.caldazo.walkr.util.PrefsHelper
import com.caldazo.avengers.widget.WidgetUpdater
import kotlinx.coroutines.launch

class WidgetBatSmall : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        PrefsHelper.putBoolean("KEY_WIDGET_BAT_SMALL", false)
    }

    override fun onEnabled(context: Context) {
        // Android calls this when the first instance is added.
        PrefsHelper.putBoolean("KEY_WIDGET_BAT_SMALL", true)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // No dispatcher is named, so this runs on whatever AppScope.scope defaults to.
        AppScope.scope.launch {
            val remoteViews = RemoteViewHelper.buildRemoteBatSmall(context)
            WidgetUpdater.updateWidget(context, remoteViews, WidgetBatSmall::class.java)
        }
    }
}
