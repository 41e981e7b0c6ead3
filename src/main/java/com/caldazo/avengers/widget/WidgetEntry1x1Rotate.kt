/*
 * Draws the auto-rotate widget through WidgetUpdater.updateRotate and flips the system auto-rotate
 * setting directly when its toggle broadcast arrives. Without permission to write system settings,
 * the tap only starts PermissionActivity and stops there. With it, the handler reads
 * ACCELEROMETER_ROTATION, writes the opposite value, and then redraws every placed copy of this
 * widget.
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

class WidgetEntry1x1Rotate : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            // Update the widget
            WidgetUpdater.updateRotate(context, appWidgetId)
        }
    }
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // Update the widget
        WidgetUpdater.updateRotate(context, appWidgetId)
    }
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (intent.action == "com.caldazo.avengers.widget.TOGGLE_ROTATION") {
            // canWrite reports whether this app may change system settings; without that, the
            // putInt below cannot take effect.
            if (!Settings.System.canWrite(context)) {
                val intentP = Intent(context, PermissionActivity::class.java)
                // NEW_TASK is required because the start comes from a receiver context, not an
                // activity.
                intentP.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentP.putExtra(
                    "permission_name",
                    Settings.ACTION_MANAGE_WRITE_SETTINGS
                )
                context.startActivity(intentP)
                // Returning here means this tap toggles nothing; the user has to tap again after
                // the permission is granted.
                return
            }


            if (Settings.System.canWrite(context)) {
                val rotate = try {
                    // A stored 1 means auto-rotate is on, so rotate becomes true; a missing key
                    // falls back to 0, which reads as off.
                    Settings.System.getInt(
                        context.contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION,
                        0
                    ) == 1
                } catch (e: Exception) {
                    false // 默认关闭自动旋转
                }

                try {
                    // This writes the opposite value: a current 1 (rotate true) writes 0, and a
                    // current 0 or a failed read writes 1.
                    Settings.System.putInt(
                        context.contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION,
                        if (rotate) 0 else 1
                    )
                } catch (e: Exception) {
                    // A failed write is only logged, and the widgets are still redrawn below.
                    e.printStackTrace()
                }
                // All ids of this provider are refreshed, not just the tapped one, so every copy
                // shows the new state.
                val thisWidget = ComponentName(context, WidgetEntry1x1Rotate::class.java)
                AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget).forEach {
                    WidgetUpdater.updateRotate(context, it)
                }
            }
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
