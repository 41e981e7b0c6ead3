/*
 * Keeps each placed 2x1 do-not-disturb widget drawn through WidgetUpdater.updateDoNotDisturb on
 * updates and resizes. A tap broadcast hands the sound settings action to MathUtil.startAction,
 * the same action the vibrate widget uses, so both widgets reach one settings screen.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle

import util.MathUtil

class WidgetEntry2x1DoNotDisturb : AppWidgetProvider() {
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    for (appWidgetId in appWidgetIds) {
      WidgetUpdater.updateDoNotDisturb(context, appWidgetId)
    }
  }

  override fun onReceive(context: Context, intent: Intent) {
    // The base call must stay first so the framework's update broadcasts keep reaching onUpdate
    // here.
    super.onReceive(context, intent)
    if (intent.action == "com.caldazo.avengers.widget.TOGGLE_DO_NOT_DISTURB_2X1") {
      MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.SOUND_SETTINGS")
    }
  }

  override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
    WidgetUpdater.updateDoNotDisturb(context, appWidgetId)
  }

  companion object {
    val defaultValue = 0
  }
}
