/*
 * Redraws each CPU widget through WidgetUpdater.updateCpuWidget, one id at a time, both on
 * periodic updates and when a widget's options change.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

class WidgetTemp2x1Cpu : AppWidgetProvider() {
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) =
      appWidgetIds.forEach { WidgetUpdater.updateCpuWidget(context, it) }

  /**
   * newOptions is not read; an options change just triggers the same redraw as onUpdate.
   */
  override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager,
                                         appWidgetId: Int, newOptions: Bundle) =
      WidgetUpdater.updateCpuWidget(context, appWidgetId)
}
