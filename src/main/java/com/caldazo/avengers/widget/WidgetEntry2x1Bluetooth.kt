/*
 * Keeps each placed 2x1 Bluetooth widget drawn and reacts to its own tap broadcast. Both update
 * callbacks pass ids to WidgetUpdater.updateBluetooth, so resizing redraws like a normal update.
 * The tap changes no state here; it hands the Bluetooth settings action to MathUtil.startAction.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle

import util.MathUtil

class WidgetEntry2x1Bluetooth : AppWidgetProvider() {
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    for (appWidgetId in appWidgetIds) {
      WidgetUpdater.updateBluetooth(context, appWidgetId)
    }
  }

  override fun onReceive(context: Context, intent: Intent) {
    // The base class is called first so the standard widget broadcasts still reach onUpdate and
    // the options callback; the custom action check comes after.
    super.onReceive(context, intent)
    if (intent.action == "com.caldazo.avengers.widget.TOGGLE_BLUETOOTH_2X1") {
      MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.BLUETOOTH_SETTINGS")
    }
  }

  override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
    WidgetUpdater.updateBluetooth(context, appWidgetId)
  }

  companion object {
    val defaultValue = 0
  }
}
