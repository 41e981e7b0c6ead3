package com.caldazo.avengers.service

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.RemoteViewHelper
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.util.PrefsHelper
import com.caldazo.walkr.util.WidgetUpdater
import kotlinx.coroutines.launch
import kotlinx.coroutines.r0_2

/**
 * Records in preferences whether at least one instance of this widget is on the home screen;
 * onEnabled runs for the first instance and onDisabled after the last is removed.
 */
class WidgetRamSmall : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        PrefsHelper.setBoolean("KEY_WIDGET_RAM_SMALL", true)
    }

    override fun onDisabled(context: Context) {
        PrefsHelper.setBoolean("KEY_WIDGET_RAM_SMALL", false)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Reads RAM usage and pushes the views off the callback thread, addressed by provider
        // class rather than by appWidgetIds.
        MarvelApp.instance.appScope.launch(r0_2.c()) {
            val ramUsedRate = MemInfoManager.queryCurrentUsedRamRate()
            val views = RemoteViewHelper.buildRemoteRamSmall(context, ramUsedRate)
            WidgetUpdater.update(context, views, WidgetRamSmall::class.java)
        }
    }
}
