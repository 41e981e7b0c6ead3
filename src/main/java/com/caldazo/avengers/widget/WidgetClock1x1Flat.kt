/*
 * An app widget provider that hands all drawing to WidgetUpdater.updateClock1x1Flat, calling it
 * once for each widget id it receives.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

class WidgetClock1x1Flat : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            WidgetUpdater.updateClock1x1Flat(context, widgetId)
        }
    }

    /**
     * The new options bundle is ignored; only the widget with this id is redrawn, just as in
     * onUpdate.
     */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        WidgetUpdater.updateClock1x1Flat(context, appWidgetId)
    }
}
