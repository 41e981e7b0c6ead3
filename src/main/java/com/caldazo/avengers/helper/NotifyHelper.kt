/*
 * Groups the app's background refresh work: starting the status service, temperature popups and
 * home-screen widget redraws. checkAlerts compares the newest CPU and battery temperatures with
 * the thresholds in AppPrefs and throttles each alert with its own timestamp kept there.
 * updateWidgetIfNeed is throttled by an in-memory timestamp. It then launches one main-dispatcher
 * coroutine in AppScope that rebuilds and pushes RemoteViews only for the widgets whose preference
 * is on.
 */
package com.caldazo.avengers.helper

import android.content.Context
import app.AppScope
import app.callbacks.ActionRunnable
import app.presenter.AppPrefs
import com.caldazo.avengers.R
import com.caldazo.avengers.service.MarvelService
import com.caldazo.avengers.service.WidgetBatMini
import com.caldazo.avengers.service.WidgetBatSmall
import com.caldazo.avengers.service.WidgetCpuMini
import com.caldazo.avengers.service.WidgetCpuSmall
import com.caldazo.avengers.service.WidgetMarvel
import com.caldazo.avengers.service.WidgetRamMini
import com.caldazo.avengers.service.WidgetRamSmall
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.popup.PopMenuTask
import com.caldazo.walkr.util.PrefsHelper
import com.caldazo.avengers.widget.WidgetUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.MainHandler

object NotifyHelper {
  /**
   * This is held only in memory, so it starts at 0 in each process and the first widget refresh
   * always runs.
   */
  private var lastWidgetUpdate = 0L

  /** Refreshes MarvelService's status notification (starting the service if it is not running). */
  @JvmStatic
  fun updateNotification(context: Context) {
    MarvelService.start(context)
  }

  /**
   * The temperature alerts of the settings (TemperatureAlertActivity) for the service's newest
   * CPU and battery readings: a reading above its threshold, with its alert on, shows a message at
   * most once every five minutes. The alert times are the app's own, so the main monitor and the
   * service never alert twice for one heat-up.
   */
  @JvmStatic
  fun checkAlerts(context: Context) {
    // Both alert checks share one clock reading.
    val now = System.currentTimeMillis()
    val cpuTemp = CpuInfoManager.cpuTemp
    // A null prefs object makes the check false, so no alert is shown. With an alert at t=0, a hot
    // reading at 240000 ms is skipped because the elapsed time is not above 300000, while one at
    // 300001 ms alerts.
    if (AppPrefs.prefs?.getBoolean("temperature_enable_cpu", false) == true && cpuTemp > AppPrefs.getCpuTempThreshold() &&
      now - AppPrefs.lastCpuAlarmTime > 5 * 60 * 1000) {
      // The time is stored before posting, so calls that arrive while the popup is queued fall
      // inside the window.
      AppPrefs.lastCpuAlarmTime = now
      val tip = context.getString(R.string.temperature_cpu) + ": " + DisplayFormatter.formatTemperature(cpuTemp)
      // The popup is queued on MainHandler rather than shown inline.
      MainHandler.handler.post(ActionRunnable(9, PopMenuTask(3, tip)))
    }
    val batteryTemp = BatInfoManager.batteryInfo.temperature
    if (AppPrefs.prefs?.getBoolean("temperature_enable_battery", false) == true && batteryTemp > AppPrefs.getBatteryTempThreshold() &&
      now - AppPrefs.lastBatteryAlarmTime > 5 * 60 * 1000) {
      AppPrefs.lastBatteryAlarmTime = now
      val tip = context.getString(R.string.battery_temperature_alert) + ": " + DisplayFormatter.formatTemperature(batteryTemp)
      MainHandler.handler.post(ActionRunnable(9, PopMenuTask(3, tip)))
    }
  }
  
  @JvmStatic
  fun updateWidgetIfNeed(context: Context) {
    // 限制小部件更新频率，至少间隔30秒
    val now = System.currentTimeMillis()
    // For example, a call 29999 ms after the last update returns here, while one at exactly 30000
    // ms goes on.
    if (now - lastWidgetUpdate < 30000) return
    // The time is stamped before the coroutine starts, so calls made during a refresh that is
    // still running are also skipped.
    lastWidgetUpdate = now
    
    AppScope.scope.launch(Dispatchers.Main) {
      // Each widget block is independent, and every preference defaults to false. Readings are
      // queried again per widget, so two widgets in one pass can show slightly different values.
      if (PrefsHelper.getBoolean("KEY_WIDGET_MARVEL", false)) {
        val cpuRate = CpuInfoManager.getCpuTemp()
        val memRate = MemInfoManager.queryCurrentUsedRamRate()
        val batLevel = BatInfoManager.batteryInfo.percent
        val remoteViews = RemoteViewHelper.buildRemoteMarvel(context, cpuRate, memRate, batLevel)
        WidgetUpdater.updateWidget(context, remoteViews, WidgetMarvel::class.java)
      }
      if (PrefsHelper.getBoolean("KEY_WIDGET_CPU_SMALL", false)) {
        val cpuRate = CpuInfoManager.getCpuTemp()
        val remoteViews = RemoteViewHelper.buildRemoteCpuSmall(context, cpuRate)
        WidgetUpdater.updateWidget(context, remoteViews, WidgetCpuSmall::class.java)
      }
      if (PrefsHelper.getBoolean("KEY_WIDGET_RAM_SMALL", false)) {
        val memRate = MemInfoManager.queryCurrentUsedRamRate()
        val remoteViews = RemoteViewHelper.buildRemoteRamSmall(context, memRate)
        WidgetUpdater.updateWidget(context, remoteViews, WidgetRamSmall::class.java)
      }
      if (PrefsHelper.getBoolean("KEY_WIDGET_BAT_SMALL", false)) {
        // The battery builders take only the context and receive no reading from here.
        val remoteViews = RemoteViewHelper.buildRemoteBatSmall(context)
        WidgetUpdater.updateWidget(context, remoteViews, WidgetBatSmall::class.java)
      }
      if (PrefsHelper.getBoolean("KEY_WIDGET_CPU_MINI", false)) {
        val cpuRate = CpuInfoManager.getCpuTemp()
        val remoteViews = RemoteViewHelper.buildRemoteCpuMini(context, cpuRate)
        WidgetUpdater.updateWidget(context, remoteViews, WidgetCpuMini::class.java)
      }
      if (PrefsHelper.getBoolean("KEY_WIDGET_RAM_MINI", false)) {
        val memRate = MemInfoManager.queryCurrentUsedRamRate()
        val remoteViews = RemoteViewHelper.buildRemoteRamMini(context, memRate)
        WidgetUpdater.updateWidget(context, remoteViews, WidgetRamMini::class.java)
      }
      if (PrefsHelper.getBoolean("KEY_WIDGET_BAT_MINI", false)) {
        val remoteViews = RemoteViewHelper.buildRemoteBatMini(context)
        WidgetUpdater.updateWidget(context, remoteViews, WidgetBatMini::class.java)
      }
    }
  }
}
