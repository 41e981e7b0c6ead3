/*
 * Keeps each ROM progress widget current by calling WidgetUpdater.updateRomProgress once per
 * widget id, on regular updates and after a resize.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

class WidgetDigitalProgress4x1Rom : AppWidgetProvider() {
    /**
     * Each id is handled on its own, so an empty array does nothing.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            // Update the widget
            WidgetUpdater.updateRomProgress(context, appWidgetId)
        }
    }
    /**
     * A resize delivers new options; the bundle is not read here, and the same per-id update runs
     * again.
     */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // Update the widget
        WidgetUpdater.updateRomProgress(context, appWidgetId)
    }
}
