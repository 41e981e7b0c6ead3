/*
 * Drives the 2x1 auto-rotate widget, the one 2x1 widget that changes a system setting itself. A
 * tap either sends the user to PermissionActivity when the app may not write system settings, or
 * flips the accelerometer rotation setting and redraws every instance of this provider through
 * WidgetUpdater.updateRotate.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings

import com.caldazo.walkr.view.PermissionActivity

class WidgetEntry2x1Rotate : AppWidgetProvider() {
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    for (appWidgetId in appWidgetIds) {
      WidgetUpdater.updateRotate(context, appWidgetId)
    }
  }

  override fun onReceive(context: Context, intent: Intent) {
    // The base call keeps the standard update broadcasts reaching onUpdate.
    super.onReceive(context, intent)
    if (intent.action == "com.caldazo.avengers.widget.TOGGLE_ROTATION_2X1") {
      if (!Settings.System.canWrite(context)) {
        // FLAG_ACTIVITY_NEW_TASK is needed because a broadcast receiver's context is not an
        // activity; no widget is redrawn on this path.
        val permIntent = Intent(context, PermissionActivity::class.java)
        permIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        permIntent.putExtra("permission_name", Settings.ACTION_MANAGE_WRITE_SETTINGS)
        context.startActivity(permIntent)
      } else if (Settings.System.canWrite(context)) {
        // Stays 0 if reading the setting throws, so the write below then turns rotation on.
        var screenState = 0
        try {
          screenState = if (Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1) 1 else 0
        } catch (e1: Exception) {}

        try {
          // XOR with 1 flips the value: a current 1 writes 0 and a current 0 writes 1.
          Settings.System.putInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, screenState xor 1)
        } catch (e: Exception) {
          e.printStackTrace()
        }

        // Every instance of this provider is redrawn, not just the one tapped, since they all show
        // the same system setting.
        val cn = ComponentName(context.packageName, WidgetEntry2x1Rotate::class.java.name)
        val wm = AppWidgetManager.getInstance(context)
        for (widgetId in wm.getAppWidgetIds(cn)) {
          WidgetUpdater.updateRotate(context, widgetId)
        }
      }
    }
  }

  override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
    WidgetUpdater.updateRotate(context, appWidgetId)
  }

  companion object {
    val defaultValue = 0
  }
}
