package com.caldazo.avengers.service

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.RemoteViewHelper
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.walkr.util.PrefsHelper
import com.caldazo.walkr.util.WidgetUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetCpuSmall : AppWidgetProvider() {

    /**
     * Flag goes false only after the last instance of this provider is removed.
     */
    override fun onDisabled(context: Context) {
        PrefsHelper.putBoolean("KEY_WIDGET_CPU_SMALL", false)
    }

    /**
     * Android calls this for the first instance only.
     */
    override fun onEnabled(context: Context) {
        PrefsHelper.putBoolean("KEY_WIDGET_CPU_SMALL", true)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // appWidgetIds is not used: every refresh goes through updateWidget with the provider
        // class.
        MarvelApp.Companion.getInstance().getAppScope().launch(Dispatchers.c()) {
            // The frequency query runs inside the launched coroutine, so onUpdate returns at once.
            val cpuFreq = CpuInfoManager.queryCpuFreq()
            val remoteViews = RemoteViewHelper.buildRemoteCpuSmall(context, cpuFreq)
            WidgetUpdater.updateWidget(context, remoteViews, WidgetCpuSmall::class.java)
        }
    }
}
