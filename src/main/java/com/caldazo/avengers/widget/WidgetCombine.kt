/*
 * Serves a home-screen widget whose layout is drawn by updateLargeWidget. onUpdate and
 * onAppWidgetOptionsChanged redraw each affected widget id, and onReceive turns click broadcasts
 * into activity launches. Standard widget broadcasts first pass through the superclass, which
 * routes them to the update callbacks. A recognised click action then opens a system settings
 * screen or one of the app's own activities. The class keeps no state of its own.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.caldazo.avengers.app.AppActivity
import com.caldazo.avengers.floating.FloatingActivity
import com.caldazo.avengers.sensor.SensorActivity
import app.ui.WidgetRenderer.Companion.updateLargeWidget

class WidgetCombine : AppWidgetProvider() {

    override final fun onEnabled(context: Context) {
    }

    override final fun onDisabled(context: Context) {
    }

    /**
     * Called with every id of this provider that needs redrawing; an empty array redraws nothing.
     */
    override final fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,
                                appWidgetIds: IntArray) {
        // Perform this loop procedure for each App Widget that belongs to this provider
        for (appWidgetId in appWidgetIds) {
            updateLargeWidget(context, appWidgetId)
        }
    }

    /**
     * Resizing or other option changes redraw only this one widget; the new options bundle is not
     * read here.
     */
    override final fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager,
                                           appWidgetId: Int, newOptions: Bundle) {
        updateLargeWidget(context, appWidgetId)
    }

    override final fun onReceive(context: Context, intent: Intent) {
        // Must stay first so the platform's widget broadcasts still reach onUpdate and the other
        // callbacks; the click checks below only add to that dispatch.
        super.onReceive(context, intent)
        if ("click_wifi" == intent.action) {
            // NEW_TASK is needed because a receiver's context has no activity task to start into;
            // CLEAR_TASK clears any existing task for the target before it starts. An action
            // matching none of the branches launches nothing.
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
        } else if ("click_time" == intent.action) {
            context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if ("click_storage" == intent.action) {
            context.startActivity(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if ("click_sensor" == intent.action) {
            // The last three branches open the app's own screens rather than system settings.
            context.startActivity(Intent(context, SensorActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if ("click_apps" == intent.action) {
            context.startActivity(Intent(context, AppActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else if ("click_floating" == intent.action) {
            context.startActivity(Intent(context, FloatingActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
