/*
 * Draws the torch widget through WidgetUpdater.updateTorch and switches the flashlight when its
 * toggle broadcast arrives. The torch state lives in WidgetUpdater.torchOn, which is shared with
 * the drawing code, and the handler redraws every placed copy after a successful switch. Any
 * exception in the toggle path is swallowed silently.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.os.Bundle

import com.caldazo.avengers.widget.ServiceLocator

class WidgetEntry1x1Torch : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            // Update the widget
            WidgetUpdater.updateTorch(context, appWidgetId)
        }
    }
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        // Update the widget
        WidgetUpdater.updateTorch(context, appWidgetId)
    }
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (intent.action == "com.caldazo.avengers.widget.TOGGLE_TORCH") {
            // If the service is null, the toggle is skipped, so the state and the widgets stay
            // unchanged.
            val cameraManager = ServiceLocator.getSystemService(context, CameraManager::class.java)
            try {
                if (cameraManager != null) {
                    // Only the first camera id is used; an empty list throws here, and the catch
                    // below absorbs it before any state changes.
                    val cameraId = cameraManager.cameraIdList[0]
                    // The on/off state is kept in WidgetUpdater.torchOn and flips only after
                    // setTorchMode succeeds.
                    val newTorchOn = !WidgetUpdater.torchOn
                    // Example: torchOn false gives newTorchOn true, so the torch is switched on
                    // and the flag is stored as true on the next line.
                    cameraManager.setTorchMode(cameraId, newTorchOn)
                    WidgetUpdater.torchOn = newTorchOn
                    val thisWidget = ComponentName(context, WidgetEntry1x1Torch::class.java)
                    // Every instance of this provider is redrawn, so all copies agree with the new
                    // torchOn value.
                    AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget).forEach {
                        WidgetUpdater.updateTorch(context, it)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
