/*
 * Keeps each placed 2x1 Wi-Fi widget drawn through WidgetUpdater.updateWifi on updates and size
 * changes. Its tap broadcast changes nothing directly; it passes the Wi-Fi settings action, with
 * new-task and clear-task flags, to MathUtil.startAction.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle

import util.MathUtil

class WidgetEntry2x1Wifi : AppWidgetProvider() {
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    for (appWidgetId in appWidgetIds) {
      WidgetUpdater.updateWifi(context, appWidgetId)
    }
  }

  override fun onReceive(context: Context, intent: Intent) {
    // The base call keeps the standard update broadcasts reaching onUpdate.
    super.onReceive(context, intent)
    if (intent.action == "com.caldazo.avengers.widget.TOGGLE_WIFI_2X1") {
      MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.WIFI_SETTINGS")
    }
  }

  override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
    WidgetUpdater.updateWifi(context, appWidgetId)
  }

  companion object {
    val defaultValue = 0
  }
}
