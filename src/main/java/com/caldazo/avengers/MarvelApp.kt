/*
 * Sets up app-wide state as the process starts. attachBaseContext keeps the singleton, opens the
 * shared preferences and wraps the base context with the chosen locale. onCreate then configures
 * and applies the theme, fills the floating-window registry, schedules a delayed action on the
 * main handler and updates launch counters. The preference handle in AppPrefs.prefs is shared
 * state that later steps read, so it is set in attachBaseContext, which Android calls before
 * onCreate. The counters track total launches and the distinct calendar days launched within a
 * rolling seven-day window.
 */
package com.caldazo.avengers

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import androidx.multidex.MultiDex
import animation2.FloatingManager
import app.callbacks.ActionRunnable
import app.lifecycle.AppSettings
import app.lifecycle.UsageTimeTracker
import app.locale.LocaleUtils
import app.presenter.AppPrefs
import app.state.ThemeManager
import app.theme.ThemeConfig
import app.ui.WidgetRenderer
import app.util.ViewUtils
import com.caldazo.avengers.floating.window.FloatingBatteryLevel
import com.caldazo.avengers.floating.window.FloatingBatteryTemp
import com.caldazo.avengers.floating.window.FloatingClockDigital
import com.caldazo.avengers.floating.window.FloatingClockFlip
import com.caldazo.avengers.floating.window.FloatingCpuCurveWindow
import com.caldazo.avengers.floating.window.FloatingCpuProgressWindow
import com.caldazo.avengers.floating.window.FloatingCpuTempWindow
import com.caldazo.avengers.floating.window.FloatingCpuUsageWindow
import com.caldazo.avengers.floating.window.FloatingHomeApp
import com.caldazo.avengers.floating.window.FloatingHomeEntry
import com.caldazo.avengers.floating.window.FloatingMonitor
import com.caldazo.avengers.floating.window.FloatingPfsWindow
import com.caldazo.avengers.floating.window.FloatingRamUsage
import com.caldazo.avengers.floating.window.FloatingTimerDigital
import com.caldazo.avengers.floating.window.FloatingTimerFlip
import com.caldazo.avengers.manager.AppManager
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class MarvelApp : BaseApplication() {

    companion object {
        /**
         * Assigned in attachBaseContext; reading it before the application is attached throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MarvelApp

        fun instance(): MarvelApp = instance

        /** The older screens' call form of [instance]. */
        @JvmName("getApp")
        fun getInstance(): MarvelApp = instance
    }

    override fun attachBaseContext(base: Context) {
        // Set before anything else, so code reached during the rest of attachment can already use
        // the companion instance.
        instance = this
        MultiDex.install(base)

        // Mode 0 is Context.MODE_PRIVATE; the file is opened on the raw base context because the
        // locale wrapper is only created on the next line.
        AppPrefs.prefs = base.getSharedPreferences("com.example.marvel", 0)
        super.attachBaseContext(LocaleUtils.applyLocale(base, AppSettings.language))
    }

    override fun onCreate() {
        super.onCreate()
        ThemeManager.config = ThemeConfig(10)
        ThemeManager.application = this
        // Falls back to theme_green both when the key is missing and when prefs is null.
        ThemeManager.themeName = AppPrefs.prefs?.getString("KEY_THEME", "theme_green") ?: "theme_green"
        ThemeManager.darkMode = AppSettings.darkMode()
        ThemeManager.autoDarkMode = ThemeManager.config.autoDarkMode()
        // The fields are filled before applyTheme, which receives the dark-mode flag and theme
        // name read above.
        ThemeManager.applyTheme(ThemeManager.darkMode, ThemeManager.themeName)

        AppManager.init(this)
        // The registry is keyed by window class, so it holds one instance per class; a second put
        // for the same class replaces the first.
        FloatingManager.floatingWindows[FloatingRamUsage::class.java] = FloatingRamUsage()
        FloatingManager.floatingWindows[FloatingCpuTempWindow::class.java] = FloatingCpuTempWindow()
        FloatingManager.floatingWindows[FloatingCpuUsageWindow::class.java] = FloatingCpuUsageWindow()
        FloatingManager.floatingWindows[FloatingCpuProgressWindow::class.java] = FloatingCpuProgressWindow()
        FloatingManager.floatingWindows[FloatingCpuCurveWindow::class.java] = FloatingCpuCurveWindow()
        FloatingManager.floatingWindows[FloatingBatteryLevel::class.java] = FloatingBatteryLevel()
        FloatingManager.floatingWindows[FloatingBatteryTemp::class.java] = FloatingBatteryTemp()
        FloatingManager.floatingWindows[FloatingMonitor::class.java] = FloatingMonitor()
        FloatingManager.floatingWindows[FloatingPfsWindow::class.java] = FloatingPfsWindow()
        FloatingManager.floatingWindows[FloatingHomeEntry::class.java] = FloatingHomeEntry()
        FloatingManager.floatingWindows[FloatingHomeApp::class.java] = FloatingHomeApp()
        FloatingManager.floatingWindows[FloatingClockFlip::class.java] = FloatingClockFlip()
        FloatingManager.floatingWindows[FloatingClockDigital::class.java] = FloatingClockDigital()
        FloatingManager.floatingWindows[FloatingTimerFlip::class.java] = FloatingTimerFlip()
        FloatingManager.floatingWindows[FloatingTimerDigital::class.java] = FloatingTimerDigital()

        val handler = WidgetRenderer.mainHandler
        // A null token removes every pending callback and message on this handler, so the runnable
        // posted next is the only one queued from here; it runs about one second later.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(ActionRunnable(6, this), 1000L)

        // Once this flag is true, nothing below runs, including the lifecycle tracker registration
        // at the end.
        if (AppPrefs.prefs?.getBoolean("key_review_shown", false) == true) return
        // Counts every onCreate that gets past the flag check; a missing key reads as 0, so the
        // first launch stores 1.
        val launchCount = (AppPrefs.prefs?.getInt("key_launch_count", 0) ?: 0) + 1
        AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "key_launch_count", launchCount) }
        val now = System.currentTimeMillis()
        // Whole days since the window began, floored by integer division, so 6.9 days gives 6.
        // With no stored start the start reads as 0, which gives a huge day count and opens a new
        // window on the first launch.
        val days = (now - (AppPrefs.prefs?.getLong("key_launch_count_7_days_begin", 0L) ?: 0L)) /
            TimeUnit.DAYS.toMillis(1)
        if (days >= 7) {
            // Starts a new seven-day window at now and counts this launch as its first day.
            AppPrefs.prefs?.edit { putLong("key_launch_count_7_days_begin", now) }
            AppPrefs.prefs?.edit { putLong("key_launch_count_7_days_last", now) }
            AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "key_launch_count_7_days", 1) }
        } else {
            // Compares today's calendar date with the date of the last counted launch, both in the
            // device's default time zone.
            val firstDate = Date()
            val lastDate = Date(AppPrefs.prefs?.getLong("key_launch_count_7_days_last", 0L) ?: 0L)
            val simpleDateFormat = Calendar.getInstance()
            simpleDateFormat.time = firstDate
            val c2 = Calendar.getInstance()
            c2.time = lastDate
            val diffYear = simpleDateFormat[Calendar.YEAR] - c2[Calendar.YEAR]
            val diffMonth = simpleDateFormat[Calendar.MONTH] - c2[Calendar.MONTH]
            val diffDay = simpleDateFormat[Calendar.DATE] - c2[Calendar.DATE]
            // Any difference in year, month or day of month means a new calendar day. For example,
            // if the last counted launch was yesterday at 23:00 and now is 01:00, diffDay is 1 and
            // the day counter goes up; a second launch on the same day leaves it unchanged.
            if (diffYear != 0 || diffMonth != 0 || diffDay != 0) {
                AppPrefs.prefs?.edit { putLong("key_launch_count_7_days_last", now) }
                val daysCount = (AppPrefs.prefs?.getInt("key_launch_count_7_days", 0) ?: 0) + 1
                AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "key_launch_count_7_days", daysCount) }
            }
        }

        // The tracker receives this fresh LongRef holder, starting at 0, as its state.
        val firstLaunch = Ref.LongRef()
        registerActivityLifecycleCallbacks(UsageTimeTracker(firstLaunch))
    }
}
