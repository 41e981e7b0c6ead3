/*
 * Drives a 4x1 widget whose slots each show a chosen entry. A tap broadcast carries a slot number;
 * onReceive turns it into a table index, reads the chosen entry name from preferences, then either
 * hands a settings action to MathUtil.startAction or toggles rotation or the torch directly.
 * Afterwards every instance of this provider is redrawn through WidgetUpdater.updateCombine. The
 * torch flag in WidgetUpdater is shared with the 2x1 torch widget.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.provider.Settings

import com.caldazo.avengers.widget.ServiceLocator
import app.presenter.AppPrefs as AppPreferences
import com.caldazo.avengers.popup.PopWidgetEntry
import com.caldazo.walkr.view.PermissionActivity
import util.MathUtil

class WidgetEntry4x1Combine : AppWidgetProvider() {
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    for (appWidgetId in appWidgetIds) {
      WidgetUpdater.updateCombine(context, appWidgetId)
    }
  }

  override fun onReceive(context: Context, intent: Intent) {
    super.onReceive(context, intent)
    // A null action skips the whole block, so neither an action nor a redraw happens.
    val intentAction = intent.action
    intentAction?.apply {
      // The action ends with the 1-based slot number after the last underscore
      val lastIndexOfUnderline = lastIndexOf("_")
      // With no underscore the whole action is parsed as the number; a non-numeric tail makes
      // toIntOrNull return null and the tap is ignored.
      val sub = if (lastIndexOfUnderline != -1) substring(lastIndexOfUnderline + 1) else intentAction
      val widgetId = sub.toIntOrNull()
      if (widgetId != null) {
        // Slot numbers start at 1, so slot 3 reads index 2; the index must be valid for both entry
        // tables.
        val realId = widgetId - 1
        val key = PopWidgetEntry.combineEntryNames[realId]
        var name = PopWidgetEntry.widgetEntryNames[realId]
        // The preference keyed by the slot's combine name holds the user's choice; if preferences
        // are null or hold no value, the slot's default entry name is used.
        name = AppPreferences.preferences?.getString(key, name) ?: name
        // A name matching no branch starts nothing, but the redraw below still runs.
        when (name) {
          "widget_entry_airplane" -> MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.AIRPLANE_MODE_SETTINGS")
          "widget_entry_wifi" -> MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.WIFI_SETTINGS")
          "widget_entry_dark_mode" -> MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.DISPLAY_SETTINGS")
          "widget_entry_hotspot" -> MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.WIRELESS_SETTINGS")
          "widget_entry_bluetooth" -> MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.BLUETOOTH_SETTINGS")
          "widget_entry_vibrate" -> MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.SOUND_SETTINGS")
          "widget_entry_rotate" -> {
            // Without permission to write system settings the user is sent to PermissionActivity,
            // with new-task required for a non-activity context.
            if (!Settings.System.canWrite(context)) {
              val permIntent = Intent(context, PermissionActivity::class.java)
              permIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
              permIntent.putExtra("permission_name", Settings.ACTION_MANAGE_WRITE_SETTINGS)
              context.startActivity(permIntent)
            } else {
              // Stays false if reading throws, so the write below then turns rotation on.
              var inverted = false
              try {
                inverted = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
              } catch (ignored: Exception) {
              }
              try {
                // Writes 0 when rotation is on and 1 when it is off; the 2x1 rotate widgets are
                // not redrawn here, only the combine widgets below.
                Settings.System.putInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, if (inverted) 0 else 1)
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
          }
          "widget_entry_location" -> MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.LOCATION_SOURCE_SETTINGS")
          "widget_entry_mobile_data" -> MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.DATA_ROAMING_SETTINGS")
          "widget_entry_torch" -> {
            val m = ServiceLocator.getSystemService(context, CameraManager::class.java)
            if (m != null) {
              try {
                // An empty camera list or a failing setTorchMode is swallowed, and the shared flag
                // is then left unflipped.
                val cameraId = m.cameraIdList[0]
                // The torch direction comes from the shared in-memory flag, not from the camera,
                // matching the 2x1 torch widget's logic; 2x1 torch instances are not redrawn here.
                m.setTorchMode(cameraId, !WidgetUpdater.torchOn)
                WidgetUpdater.torchOn = !WidgetUpdater.torchOn
              } catch (ignored: Exception) {
              }
            }
          }
          "widget_entry_do_not_disturb" -> MathUtil.startAction(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, context, "android.settings.SOUND_SETTINGS")
        }

        // Runs for every parsed slot, even after the permission screen or a swallowed failure, so
        // all combine instances redraw from the current state.
        val cn = ComponentName(context.packageName, WidgetEntry4x1Combine::class.java.name)
        val wm = AppWidgetManager.getInstance(context)
        for (appWidgetId in wm.getAppWidgetIds(cn)) {
          WidgetUpdater.updateCombine(context, appWidgetId)
        }
      }
    }
  }

  override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
    // A resize redraws the widget through the same path as a scheduled update.
    WidgetUpdater.updateCombine(context, appWidgetId)
  }

  companion object {
    val defaultValue = 0
  }
}
