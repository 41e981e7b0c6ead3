/*
 * Android home-screen widget provider that passes each update request, and each change to a
 * widget's size or options, to WidgetUpdater one widget id at a time.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

class WidgetInformation4x2Bat : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // With an empty id array, no update is made.
        for (widgetId in appWidgetIds) {
            WidgetUpdater.updateWidget(context, widgetId)
        }
    }

    /**
     * A resize or options change is redrawn through the same WidgetUpdater call as a regular
     * update.
     */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        WidgetUpdater.updateWidget(context, appWidgetId)
    }
}
