/*
 * Draws the hotspot widget through WidgetUpdater.updateHotspot on updates and resizes. When its
 * own toggle broadcast arrives, it hands the wireless settings action to SettingsLauncher.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings

import com.caldazo.avengers.widget.SettingsLauncher

class WidgetEntry1x1Hotspot : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            // Update the widget
            WidgetUpdater.updateHotspot(context, appWidgetId)
        }
    }
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // Update the widget
        WidgetUpdater.updateHotspot(context, appWidgetId)
    }
    override fun onReceive(context: Context, intent: Intent) {
        // Calling the base first keeps the standard update and resize broadcasts dispatched; the
        // action check below only adds to them.
        super.onReceive(context, intent)

        if (intent.action == "com.caldazo.avengers.widget.TOGGLE_HOTSPOT") {
            // NEW_TASK is needed to start an activity from a receiver context; together with
            // CLEAR_TASK it also clears any existing task.
            SettingsLauncher.launch(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, Settings.ACTION_WIRELESS_SETTINGS)
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
