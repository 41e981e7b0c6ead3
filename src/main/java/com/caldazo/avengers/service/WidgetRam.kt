/*
 * RAM widget provider: KEY_WIDGET_RAM tracks whether an instance is placed, and each update
 * queries MemInfoManager for the used-RAM rate and the total RAM, builds RemoteViews from both
 * values and passes them to WidgetUtil.
 */
package com.caldazo.avengers.service

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.AppScope
import com.caldazo.avengers.helper.RemoteViewHelper
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.util.PrefsHelper as PrefsUtil
import com.caldazo.avengers.widget.WidgetUpdater as WidgetUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetRam : AppWidgetProvider() {

    override fun onDisabled(context: Context) {
        PrefsUtil.putBoolean("KEY_WIDGET_RAM", false)
    }

    override fun onEnabled(context: Context) {
        PrefsUtil.putBoolean("KEY_WIDGET_RAM", true)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Both memory queries run one after the other in the same AppScope coroutine on the main
        // dispatcher, so the rate and total shown together come from a single update pass.
        AppScope.scope.launch(Dispatchers.Main) {
            val used = MemInfoManager.queryCurrentUsedRamRate()
            val total = MemInfoManager.queryCurrentTotalRam()
            val views = RemoteViewHelper.buildRamRemoteViews(context, used, total)
            WidgetUtil.updateWidget(context, views, WidgetRam::class.java)
        }
    }
}
