/*
 * Most getters read their source anew on each call. The battery is the exception: one shared
 * BatteryInfo (BATTERY, also reachable as batteryInfo, battery and batteryStatus) is updated by a
 * receiver that the object's first access registers, and by a fresh sticky read before every
 * battery getter. getCpuUsage keeps the /proc/stat counters of its last call in the object, so
 * every usage getter moves one shared baseline. Unreadable files and a missing context fall back
 * to 0, an empty string, Build.HARDWARE or -1000. The @JvmStatic getters with identical results
 * serve Java callers under the names they use.
 */
package com.caldazo.avengers.manager

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import app.state.ThemeManager
import com.caldazo.avengers.helper.DisplayFormatter
import java.io.File

/**
 * CPU, battery, RAM and ROM facts of the device, read when asked: CPU from /proc/stat, /proc/cpuinfo
 * and the cpufreq and thermal files under /sys; battery from the ACTION_BATTERY_CHANGED broadcast
 * (sticky on registration, then kept current); RAM from ActivityManager.MemoryInfo; ROM from StatFs
 * on the data directory.
 */
object CpuManager {

    /** One battery snapshot, kept current by the battery broadcast. */
    class BatteryInfo {
        @JvmField var level = 0
        /**
         * Starts at 100 so percent never divides by zero, even before the first broadcast.
         */
        @JvmField var scale = 100
        @JvmField var percent = 0
        /** Degrees Celsius; -1000 while no reading has arrived. */
        @JvmField var temperature = -1000
        @JvmField var status = BatteryManager.BATTERY_STATUS_UNKNOWN
        @JvmField var health = BatteryManager.BATTERY_HEALTH_UNKNOWN
        @JvmField var plugged = 0
        @JvmField var voltage = 0
        @JvmField var technology = ""

        fun update(intent: Intent) {
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            // A scale of 0 or below is replaced by 100, so the next line can't divide by zero.
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100).let { if (it <= 0) 100 else it }
            // Integer percent, truncated: level 57 of scale 100 gives 57, and level 1 of scale 3
            // gives 33.
            percent = level * 100 / scale
            // A broadcast without a temperature keeps the previous reading, or -1000 if there has
            // never been one.
            if (intent.hasExtra(BatteryManager.EXTRA_TEMPERATURE)) {
                // The extra is in tenths of a degree Celsius, so 312 becomes 31; integer division
                // cuts toward zero, so -15 becomes -1.
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10
            }
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
            technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""
        }
    }

    /**
     * The single snapshot every battery getter reads; the three fields below are this same object,
     * so an update shows through all four names.
     */
    @JvmField
    val BATTERY = BatteryInfo()
    @JvmField
    val batteryInfo = BATTERY
    @JvmField
    val battery = BATTERY
    @JvmField
    val batteryStatus = BATTERY

    /**
     * Set once the receiver is registered; later refreshes then only read the sticky intent, and
     * nothing in this object unregisters the receiver.
     */
    private var receiverRegistered = false
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            BATTERY.update(intent)
        }
    }

    /**
     * Any Throwable from ThemeManager.getAppContext becomes null, which makes the battery refresh
     * do nothing and the RAM getters return 0.
     */
    private fun context(): Context? = try {
        ThemeManager.getAppContext()
    } catch (e: Throwable) {
        null
    }

    private fun refreshBattery() {
        val context = context() ?: return
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        if (!receiverRegistered) {
            receiverRegistered = true
            // The first registration returns the current sticky intent, applied at once so BATTERY
            // isn't left at its defaults until the next change.
            context.registerReceiver(batteryReceiver, filter)?.let { BATTERY.update(it) }
        } else {
            // A null receiver registers nothing and only returns a fresh copy of the last
            // broadcast.
            context.registerReceiver(null, filter)?.let { BATTERY.update(it) }
        }
    }

    /**
     * Runs on the first access to CpuManager, whichever member that is.
     */
    init {
        refreshBattery()
    }

    /** Number of CPU cores: the cpuN folders under /sys/devices/system/cpu, else the runtime's count. */
    @JvmField
    val coreCount: Int = File("/sys/devices/system/cpu").listFiles { f -> f.name.matches(Regex("cpu[0-9]+")) }
        ?.size?.takeIf { it > 0 } ?: Runtime.getRuntime().availableProcessors()

    @JvmStatic
    fun getCoreCount(): Int = coreCount

    /**
     * Reads only the first line, trimmed; a missing or unreadable file gives null. For /proc/stat
     * that line is the aggregate "cpu" line.
     */
    private fun readLine(path: String): String? = try {
        File(path).bufferedReader().use { it.readLine() }?.trim()
    } catch (e: Exception) {
        null
    }

    /**
     * The cpufreq files hold kHz; an unreadable file or a non-number counts as 0.
     */
    private fun readFreq(core: Int, name: String): Long =
        readLine("/sys/devices/system/cpu/cpu$core/cpufreq/$name")?.toLongOrNull() ?: 0L

    @JvmStatic
    fun getCpuName(): String {
        try {
            // Takes the first Hardware or model name entry with a non-blank value; limit 2 keeps
            // colons inside the value, so "model name : a:b" yields "a:b".
            for (line in File("/proc/cpuinfo").readLines()) {
                val parts = line.split(":", limit = 2)
                if (parts.size == 2) {
                    val key = parts[0].trim()
                    if ((key.equals("Hardware", true) || key.equals("model name", true)) && parts[1].isNotBlank()) {
                        return parts[1].trim()
                    }
                }
            }
        } catch (e: Exception) {
        }
        return Build.HARDWARE
    }

    /** Current frequency of each core in kHz (0 for a core whose file can't be read). */
    @JvmStatic
    fun getFrequencies(): List<Long> = (0 until coreCount).map { readFreq(it, "scaling_cur_freq") }

    /** The highest current core frequency in kHz. */
    @JvmStatic
    fun getFrequency(): Long = getFrequencies().maxOrNull() ?: 0L

    @JvmStatic
    fun getMaxFrequency(): Long = (0 until coreCount).maxOfOrNull { readFreq(it, "cpuinfo_max_freq") } ?: 0L

    /**
     * Zeros from unreadable cores are dropped first so they can't become the minimum; the result
     * is 0 only when every core fails.
     */
    @JvmStatic
    fun getMinFrequency(): Long = (0 until coreCount).map { readFreq(it, "cpuinfo_min_freq") }.filter { it > 0 }.minOrNull() ?: 0L

    /**
     * Counters of the previous /proc/stat read; both start at 0, so the first call measures the
     * average since boot.
     */
    private var lastTotal = 0L
    private var lastIdle = 0L

    /** CPU usage in percent from /proc/stat since the previous call; from core frequencies when /proc/stat is closed. */
    @JvmStatic
    fun getCpuUsage(): Int {
        val line = readLine("/proc/stat")
        if (line != null && line.startsWith("cpu ")) {
            val values = line.substring(4).trim().split(Regex("\\s+")).mapNotNull { it.toLongOrNull() }
            if (values.size >= 4) {
                // Idle time is idle plus iowait; a line with only four values counts iowait as 0.
                val idle = values[3] + (values.getOrNull(4) ?: 0L)
                val total = values.sum()
                // Example: a last total of 1000 with idle 800, now 1200 with idle 900, gives
                // dTotal 200 and dIdle 100, so (200 - 100) * 100 / 200 = 50.
                val dTotal = total - lastTotal
                val dIdle = idle - lastIdle
                lastTotal = total
                lastIdle = idle
                // Two calls within one tick give dTotal 0 and fall through to the frequency
                // estimate.
                if (dTotal > 0) {
                    return ((dTotal - dIdle) * 100 / dTotal).toInt().coerceIn(0, 100)
                }
            }
        }
        // Fallback: the average of each core's current frequency as a percent of its maximum, e.g.
        // 1200000 of 2400000 kHz gives 50; cores without a readable maximum are skipped.
        var sum = 0L
        var counted = 0
        for (i in 0 until coreCount) {
            val max = readFreq(i, "cpuinfo_max_freq")
            if (max > 0) {
                sum += readFreq(i, "scaling_cur_freq") * 100 / max
                counted++
            }
        }
        return if (counted > 0) (sum / counted).toInt().coerceIn(0, 100) else 0
    }

    /**
     * Shares getCpuUsage's baseline, so calls through any alias shorten each other's measuring
     * interval.
     */
    @JvmStatic
    fun cpuUsage(): Int = getCpuUsage()

    @JvmStatic
    fun getCpuPercent(): Int = getCpuUsage()

    /** The CPU temperature as the oldest screens ask for it; -1000 when nothing can be read. */
    @JvmStatic
    fun getTemperature(): Int = getCpuTemperature()

    /** CPU temperature in degrees Celsius from the thermal zones; the battery temperature when none is readable. */
    @JvmStatic
    fun getCpuTemperature(): Int {
        val zones = File("/sys/class/thermal").listFiles { f -> f.name.startsWith("thermal_zone") } ?: emptyArray()
        // Zones are tried in string order of their names, so thermal_zone10 comes before
        // thermal_zone2; the first plausible reading wins.
        for (zone in zones.sortedBy { it.name }) {
            val raw = readLine(File(zone, "temp").path)?.toLongOrNull() ?: continue
            // Values above 1000 are taken as millidegrees: 45000 becomes 45, while 45 stays 45.
            val temp = if (raw > 1000) raw / 1000 else raw
            // Only 1 to 150 degrees counts; 0, negative and larger values move on to the next
            // zone.
            if (temp in 1..150) return temp.toInt()
        }
        // Falls back to the battery temperature after a fresh sticky read; -1000 when no battery
        // reading ever arrived.
        refreshBattery()
        return BATTERY.temperature
    }

    private fun memoryInfo(): ActivityManager.MemoryInfo? {
        val context = context() ?: return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return ActivityManager.MemoryInfo().also { manager.getMemoryInfo(it) }
    }

    /** Used RAM in percent of the total. */
    @JvmStatic
    fun getRamUsage(): Int {
        val info = memoryInfo() ?: return 0
        if (info.totalMem <= 0) return 0
        // Multiplies in Long before dividing: 4 GB total with 1 GB available gives 75.
        return ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt()
    }

    @JvmStatic
    fun ramUsage(): Int = getRamUsage()

    @JvmStatic
    fun getMemoryUsage(): Int = getRamUsage()

    @JvmStatic
    fun getRamPercent(): Int = getRamUsage()

    /**
     * Any exception gives null, and the ROM getters then report 0.
     */
    private fun romStat(): StatFs? = try {
        StatFs(Environment.getDataDirectory().path)
    } catch (e: Exception) {
        null
    }

    /** Size of the data partition in bytes. */
    @JvmStatic
    fun getRomTotal(): Long = romStat()?.totalBytes ?: 0L

    @JvmStatic
    fun getRomFree(): Long = romStat()?.availableBytes ?: 0L

    /**
     * Total and free come from two separate StatFs reads; a negative difference is clamped to 0.
     */
    @JvmStatic
    fun getRomUsed(): Long = (getRomTotal() - getRomFree()).coerceAtLeast(0L)

    @JvmStatic
    fun getTotalRom(): Long = getRomTotal()

    @JvmStatic
    fun getUsedRom(): Long = getRomUsed()

    @JvmStatic
    fun getTechnology(): String {
        refreshBattery()
        return BATTERY.technology
    }

    /**
     * The context argument isn't used; the refresh goes through ThemeManager's app context.
     * Statuses not listed below read "Unknown".
     */
    @JvmStatic
    fun getChargeState(context: Context): String {
        refreshBattery()
        return when (BATTERY.status) {
            BatteryManager.BATTERY_STATUS_CHARGING -> "Charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> "Discharging"
            BatteryManager.BATTERY_STATUS_FULL -> "Full"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "Not charging"
            else -> "Unknown"
        }
    }

    @JvmStatic
    fun getBatteryStatus(context: Context): String = getChargeState(context)

    @JvmStatic
    fun getBatteryHealth(context: Context): String {
        refreshBattery()
        return DisplayFormatter.formatHealth(BATTERY.health)
    }

    @JvmStatic
    fun getPowerSource(context: Context): String {
        refreshBattery()
        // 0 (not plugged) and any value not listed read "Battery".
        return when (BATTERY.plugged) {
            BatteryManager.BATTERY_PLUGGED_AC -> "AC"
            BatteryManager.BATTERY_PLUGGED_USB -> "USB"
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> "Wireless"
            else -> "Battery"
        }
    }
}
