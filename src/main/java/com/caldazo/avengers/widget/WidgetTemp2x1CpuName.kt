/*
 * Redraws each CPU-name widget through WidgetUpdater.updateCpuNameWidget, one id at a time, both
 * on periodic updates and when a widget's options change.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

class WidgetTemp2x1CpuName : AppWidgetProvider() {
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) =
      appWidgetIds.forEach { WidgetUpdater.updateCpuNameWidget(context, it) }

  /**
   * newOptions is not read; an options change just triggers the same redraw as onUpdate.
   */
  override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager,
                                         appWidgetId: Int, newOptions: Bundle) =
      WidgetUpdater.updateCpuNameWidget(context, appWidgetId)
}
