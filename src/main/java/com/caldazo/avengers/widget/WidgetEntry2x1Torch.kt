/*
 * Drives the 2x1 torch widget, which switches the flashlight itself. A tap asks the CameraManager
 * from ServiceLocator to set torch mode on the first camera id to the opposite of
 * WidgetUpdater.torchOn. Only after that succeeds is the shared flag flipped and every instance
 * redrawn, so the 4x1 combine widget reads the same state.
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

class WidgetEntry2x1Torch : AppWidgetProvider() {
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    for (appWidgetId in appWidgetIds) {
      WidgetUpdater.updateTorch(context, appWidgetId)
    }
  }

  override fun onReceive(context: Context, intent: Intent) {
    // The base call keeps the standard update broadcasts reaching onUpdate.
    super.onReceive(context, intent)
    if (intent.action == "com.caldazo.avengers.widget.TOGGLE_TORCH_2X1") {
      val cameraManager = ServiceLocator.getSystemService(context, CameraManager::class.java)
      if (cameraManager != null) {
        try {
          // An empty camera list throws here and is swallowed below, so the tap then does nothing.
          val cameraId = cameraManager.cameraIdList[0]
          // The torch state is not read from the camera; the in-memory flag alone decides which
          // way to switch, so it can differ from the hardware if the torch is changed elsewhere.
          cameraManager.setTorchMode(cameraId, !WidgetUpdater.torchOn)
          // This flip and the redraw run only when setTorchMode returned without throwing; any
          // failure leaves the flag and every widget unchanged.
          WidgetUpdater.torchOn = !WidgetUpdater.torchOn
          val cn = ComponentName(context.packageName, WidgetEntry2x1Torch::class.java.name)
          val wm = AppWidgetManager.getInstance(context)
          for (widgetId in wm.getAppWidgetIds(cn)) {
            WidgetUpdater.updateTorch(context, widgetId)
          }
        } catch (ignored: Exception) {
        }
      }
    }
  }

  override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
    WidgetUpdater.updateTorch(context, appWidgetId)
  }

  companion object {
    val defaultValue = 0
  }
}
