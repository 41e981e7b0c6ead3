/*
 * Runs as a long-lived foreground service that samples CPU, memory and battery readings and shows
 * them in an ongoing notification. onCreate posts the notification, hands the service to the
 * application object and registers three listeners; onDestroy unregisters them and clears that
 * reference. Each listener callback may refresh the notification on the main thread and launches
 * an IO coroutine that inserts a database row. Each kind of row keeps its own last-save time, so
 * each table gets at most one row per four minutes. Only the temperature writer triggers the daily
 * cleanup and the maintenance pass.
 */
package com.caldazo.avengers.service

import android.app.Notification
import android.app.Service
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import battery.BatteryInfo
import com.caldazo.avengers.BaseApplication
import com.caldazo.avengers.helper.DataHelper
import com.caldazo.avengers.helper.DbMaintenance
import com.caldazo.avengers.helper.DisplayFormatter as FormatUtils
import com.caldazo.avengers.helper.NotifyHelper
import com.caldazo.avengers.helper.RemoteViewHelper
import com.caldazo.avengers.manager.DBManager
import com.caldazo.avengers.manager.SensorRecorder
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.util.AppUtils
import com.caldazo.walkr.util.NotificationBuilder
import com.caldazo.avengers.R
import app.lifecycle.AppSettings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MarvelService : Service() {
    /**
     * All timestamps start at zero, so the first sample of each kind is always written: its delta
     * from zero is far above four minutes.
     */
    private var lastTempSaveTime = 0L
    private var lastCleanTime = 0L
    private var lastFreqSaveTime = 0L
    private var lastMemSaveTime = 0L
    private var lastBatSaveTime = 0L

    /** The recorded samples, as the oldest screens read them. */
    val dataHelper = DataHelper()
    /**
     * SupervisorJob keeps one failing save or notification update from cancelling the other
     * coroutines in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val cpuListener = object : CpuInfoManager.CpuInfoListener {
        override fun onFreqChanged(freqCurs: List<Int>) {
            scope.launch { saveCpuFreq(freqCurs) }
        }

        override fun onTempChanged(temp: Int) {
            // CPU temperature is passed to SensorRecorder with 0, while battery temperature below
            // uses 1.
            NotifyHelper.checkAlerts(applicationContext)
            SensorRecorder.record(temp, 0)
            updateNotification()
            scope.launch { saveCpuTemp(temp) }
        }
    }

    private val memoryListener = object : MemInfoManager.MemoryListener {
        override fun onAvailRamUpdated(availRam: Long) {
            scope.launch { saveMemInfo(availRam) }
        }
    }

    private val batteryListener = object : BatInfoManager.BatteryListener {
        override fun onBatteryChanged(batInfo: BatteryInfo) {
            SensorRecorder.record(batInfo.temperature, 1)
            updateNotification()
            scope.launch { saveBatInfo(batInfo) }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return LocalBinder()
    }

    override fun onCreate() {
        super.onCreate()
        // Posting the notification first matters on API 26 and above, where a service started with
        // startForegroundService must call startForeground soon after starting.
        showForegroundNotification()
        // Handed to the oldest screens, which read their samples through it while it runs.
        BaseApplication.getInstance().setMarvelService(this)
        CpuInfoManager.addListener(cpuListener)
        BatInfoManager.addBatteryListener(batteryListener)
        MemInfoManager.addMemoryListener(memoryListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        CpuInfoManager.removeListener(cpuListener)
        BatInfoManager.removeBatteryListener(batteryListener)
        MemInfoManager.removeMemoryListener(memoryListener)
        BaseApplication.getInstance().setMarvelService(null)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showForegroundNotification()
        updateNotification()
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The text joins the CPU temperature, the used RAM percentage and the battery temperature with
     * " | " separators. Sensor reads run on the IO dispatcher, while the caller stays on Main.
     */
    private suspend fun buildNotification(): Notification {
        return withContext(Dispatchers.IO) {
            NotificationBuilder.build(
                applicationContext,
                getString(R.string.label_cpu) + " " + FormatUtils.formatTemp(CpuInfoManager.getCpuTemp()) +
                    " | " + getString(R.string.label_memory) + " " + MemInfoManager.queryCurrentUsedRamRate() + "% | " +
                    getString(R.string.label_battery) + " " + FormatUtils.formatTemp(BatInfoManager.batteryInfo.temperature),
                AppUtils.getAppName(applicationContext) + " " + getString(R.string.notify_title_suffix),
                RemoteViewHelper.getActionIntent(applicationContext, "CPU_OPEN_MARVEL"),
                AppUtils.loadBitmap(applicationContext, R.drawable.notify_icon_large),
                R.drawable.notify_icon_small, true
            )
        }
    }

    /**
     * The first notification holds only the app name, so it can be built synchronously without
     * reading any sensor. Id 100 is shared with updateNotification, so later updates replace this
     * notification. If the service cannot enter the foreground, it stops itself.
     */
    private fun showForegroundNotification() {
        val appName = AppUtils.getAppName(applicationContext)
        val notification = NotificationBuilder.build(
            applicationContext,
            appName,
            appName + " " + getString(R.string.notify_title_suffix),
            RemoteViewHelper.getActionIntent(applicationContext, "CPU_OPEN_MARVEL"),
            AppUtils.loadBitmap(applicationContext, R.drawable.notify_icon_large),
            R.drawable.notify_icon_small, true
        )
        try {
            startForeground(100, notification)
        } catch (e: Exception) {
            stopSelf()
        }
    }

    // Records are written at most once every four minutes.
    private suspend fun saveCpuFreq(freqList: List<Int>) {
        withContext(Dispatchers.IO) {
            val delta = System.currentTimeMillis() - lastFreqSaveTime
            if (delta < 4 * 60 * 1000) {
                return@withContext
            }
            // The time is stored before the insert, so an insert that throws still blocks retries
            // for four minutes.
            lastFreqSaveTime = System.currentTimeMillis()
            // Each value is followed by a comma, so [1200, 1800] becomes "1200,1800," and an empty
            // list becomes an empty string.
            val builder = StringBuilder().apply {
                for (freq in freqList) {
                    append(freq)
                    append(",")
                }
            }
            val values = ContentValues().apply {
                put("time", FormatUtils.truncateTime(System.currentTimeMillis()))
                put("freq", builder.toString())
                put("package", "")
            }
            DBManager.getDatabaseHelper().writableDatabase.insert("cpu_ferq", null, values)
        }
    }

    private suspend fun saveCpuTemp(temp: Int) {
        withContext(Dispatchers.IO) {
            // One timestamp is read here and used for both the four-minute throttle and the daily
            // cleanup check.
            val currentTime = System.currentTimeMillis()
            val delta = currentTime - lastTempSaveTime
            if (delta < 4 * 60 * 1000) {
                return@withContext
            }
            lastTempSaveTime = currentTime
            val values = ContentValues().apply {
                put("time", FormatUtils.truncateTime(System.currentTimeMillis()))
                put("temp", temp)
                put("package", "")
            }
            DBManager.getDatabaseHelper().writableDatabase.insert("cpu_temp", null, values)

            // Old records are cleared at most once a day.
            if (currentTime - lastCleanTime > 24 * 60 * 60 * 1000) {
                lastCleanTime = currentTime
                DBManager.getDatabaseHelper().clearOldData()
            }
            // Maintenance runs after every temperature row that is written, not only on cleanup
            // days.
            DbMaintenance.run()
        }
    }

    private suspend fun saveMemInfo(availRam: Long) {
        withContext(Dispatchers.IO) {
            val delta = System.currentTimeMillis() - lastMemSaveTime
            if (delta < 4 * 60 * 1000) {
                return@withContext
            }
            lastMemSaveTime = System.currentTimeMillis()
            val values = ContentValues().apply {
                put("time", FormatUtils.truncateTime(System.currentTimeMillis()))
                put("avail", availRam)
            }
            DBManager.getDatabaseHelper().writableDatabase.insert("memory", null, values)
        }
    }

    private suspend fun saveBatInfo(batInfo: BatteryInfo) {
        withContext(Dispatchers.IO) {
            val delta = System.currentTimeMillis() - lastBatSaveTime
            if (delta < 4 * 60 * 1000) {
                return@withContext
            }
            lastBatSaveTime = System.currentTimeMillis()
            val values = ContentValues().apply {
                put("time", FormatUtils.truncateTime(System.currentTimeMillis()))
                // The level is turned into a percentage with integer division: level 50 with scale
                // 200 stores 25, and level 1 with scale 3 stores 33. A scale of zero or less
                // stores the raw level.
                put("level", if (batInfo.scale > 0) batInfo.level * 100 / batInfo.scale else batInfo.level)
                put("temp", batInfo.temperature)
            }
            DBManager.getDatabaseHelper().writableDatabase.insert("battery", null, values)
        }
    }

    private fun updateNotification() {
        // Runs on Main because startForeground and stopForeground are called here.
        // buildNotification moves the sensor reads to IO.
        scope.launch(Dispatchers.Main) {
            if (!AppSettings.isNotificationEnabled()) {
                // Turning notifications off removes the notification, but the service and its
                // listeners keep running.
                stopForeground(true)
                return@launch
            }
            try {
                val notification = buildNotification()
                startForeground(100, notification)
            } catch (e: Exception) {
                // Any failure to build the notification or to re-enter the foreground stops the
                // service, and onDestroy then unregisters the listeners.
                stopSelf()
            }
        }
    }

    /**
     * The binder has no members, and onBind returns a new one on each call.
     */
    inner class LocalBinder : Binder()

    companion object {
        fun start(context: Context) {
            // From API 26, startForegroundService is used, and the service must then call
            // startForeground, which onCreate does through showForegroundNotification.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(Intent(context, MarvelService::class.java))
            } else {
                context.startService(Intent(context, MarvelService::class.java))
            }
        }
    }
}
