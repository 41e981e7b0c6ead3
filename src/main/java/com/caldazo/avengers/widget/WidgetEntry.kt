/*
 * Serves the smaller widget the same way as the combined one: updates and option changes redraw
 * each widget id through updateSmallWidget, and onReceive maps click actions to settings screens.
 * It handles six click actions, for wifi, data roaming, bluetooth, location, battery usage and the
 * main settings. It starts none of the app's own activities.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import app.ui.WidgetRenderer.Companion.updateSmallWidget

class WidgetEntry : AppWidgetProvider() {

    override final fun onEnabled(context: Context) {
    }

    override final fun onDisabled(context: Context) {
    }

    /**
     * Loops over every id passed in and redraws each one on its own.
     */
    override final fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,
                                appWidgetIds: IntArray) {
        // Perform this loop procedure for each App Widget that belongs to this provider
        for (appWidgetId in appWidgetIds) {
            updateSmallWidget(context, appWidgetId)
        }
    }

    override final fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager,
                                           appWidgetId: Int, newOptions: Bundle) {
        updateSmallWidget(context, appWidgetId)
    }

    override final fun onReceive(context: Context, intent: Intent) {
        // Keeps the superclass dispatch of widget broadcasts; without it onUpdate and
        // onAppWidgetOptionsChanged would not be called.
        super.onReceive(context, intent)
        if ("click_wifi" == intent.action) {
            // Each launch sets NEW_TASK because the receiver's context is not an activity. Other
            // actions fall through with no launch.
            context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if ("click_net" == intent.action) {
            context.startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if ("click_bluetooth" == intent.action) {
            context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if ("click_gps" == intent.action) {
            context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if ("click_battery" == intent.action) {
            context.startActivity(Intent("android.intent.action.POWER_USAGE_SUMMARY").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if ("click_setting" == intent.action) {
            context.startActivity(Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
