/*
 * Battery home-screen widget provider: it sets a boolean under KEY_WIDGET_BAT as the widget is
 * added or removed, and on each update builds battery RemoteViews and hands them to WidgetUtil
 * along with its own class.
 */
package com.caldazo.avengers.service

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.AppScope
import com.caldazo.avengers.helper.RemoteViewHelper
import com.caldazo.walkr.util.PrefsHelper as PrefsUtil
import com.caldazo.avengers.widget.WidgetUpdater as WidgetUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetBat : AppWidgetProvider() {

    /**
     * Android calls this only when the last instance of this widget is removed.
     */
    override fun onDisabled(context: Context) {
        PrefsUtil.putBoolean("KEY_WIDGET_BAT", false)
    }

    /**
     * Android calls this when the first instance is placed.
     */
    override fun onEnabled(context: Context) {
        PrefsUtil.putBoolean("KEY_WIDGET_BAT", true)
    }

    override fun onUpdate(context: Context, wdgetManager: AppWidgetManager, widgetIds: IntArray) {
        AppScope.scope.launch(Dispatchers.Main) {
            val views = RemoteViewHelper.buildBatRemoteViews(context)
            WidgetUtil.updateWidget(context, views, WidgetBat::class.java)
        }
    }
}
