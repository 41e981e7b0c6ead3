/*
 * Keeps each placed 2x1 hotspot widget drawn through WidgetUpdater.updateHotspot whenever the
 * framework updates it or its size changes. Its tap broadcast changes no state here; it passes the
 * wireless settings action, with new-task and clear-task flags, to MathUtil.startAction.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle

import util.MathUtil

class WidgetEntry2x1Hotspot : AppWidgetProvider() {
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    for (appWidgetId in appWidgetIds) {
      WidgetUpdater.updateHotspot(context, appWidgetId)
    }
  }

  override fun onReceive(context: Context, intent: Intent) {
    // The base class dispatches the standard widget broadcasts, which is how onUpdate here gets
    // called.
    super.onReceive(context, intent)
    if (intent.action == "com.caldazo.avengers.widget.TOGGLE_HOTSPOT_2X1") {
      MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.WIRELESS_SETTINGS")
    }
  }

  override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
    WidgetUpdater.updateHotspot(context, appWidgetId)
  }

  companion object {
    val defaultValue = 0
  }
}
