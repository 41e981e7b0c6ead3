/*
 * Gathers device readings for the rest of the app: battery snapshots parsed from broadcast
 * intents, per-core CPU frequencies from /sys, /proc text files, a thermal reading, rolling sample
 * histories and per-app cache sizes. The frequency lists, cpuInfo and memInfo start empty and are
 * filled on first request; the accessors here never refresh them afterwards. The histories grow
 * only through addToHistory, which keeps the newest 40 samples. scanGarbage lists launcher
 * packages, measures each one's cache, either through StorageStatsManager or by walking cache
 * folders, and returns the list sorted largest first.
 */
package com.caldazo.avengers.manager

import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.Process
import android.os.storage.StorageManager
import android.text.TextUtils
import app.state.ThemeManager
import com.caldazo.walkr.util.FileUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.DecimalFormat
import java.util.Collections
import java.util.UUID
import kotlinx.coroutines.coroutineScope

object DeviceManager {

    /**
     * readTemperature tries these paths in order; because the array is empty, its loop reads
     * nothing and it returns -1000.
     */
    private val tempPaths = arrayOf<String>()

    // Kept and read by the extension functions at the end of this file.
    /** Per-core frequencies as read from /sys (kHz, as text); empty until first read. */
    var cpuCurFreqs = ArrayList<String>()
    /**
     * cpuFrequencyMax fills this list, and read_cpu_frequencies reads it as numbers.
     */
    var cpuMaxFreqs = ArrayList<String>()
    var cpuMinFreqs = ArrayList<String>()
    /** /proc/cpuinfo once read. */
    var cpuInfo: String = ""

    /**
     * The cpuFrequency* functions read cpu0 through cpu(count-1), so this count sets how many
     * entries each list gets.
     */
    fun cpuCoreCount(): Int = CpuManager.getCoreCount()
    fun cpuCount(): Int = cpuCoreCount()

    /** The last ACTION_BATTERY_CHANGED snapshot (BatteryReceiver stores it) and who is told of each. */
    var batteryInfo = Battery()
    val batteryListeners = ArrayList<ScanCallback>()

    /** The battery snapshot of an ACTION_BATTERY_CHANGED intent. */
    fun parseBatteryInfo(intent: Intent): Battery {
        // A missing extra falls back to 0, except scale, which falls back to 100 so that level
        // still reads as a percent.
        val battery = Battery(
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
            scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100),
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0),
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0),
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0),
            voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0),
            // The broadcast gives tenths of a degree Celsius; -1000 means no reading.
            temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -10000) / 10,
            cycles = if (Build.VERSION.SDK_INT >= 34) intent.getIntExtra(BatteryManager.EXTRA_CYCLE_COUNT, 0) else 0,
            technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""
        )
        // This gives the charge as a percent of scale, for example level 45 with scale 50 gives
        // 90.0; a scale of 0 or less gives 0 and avoids dividing by zero.
        battery.energy = if (battery.scale > 0) battery.level * 100f / battery.scale else 0f
        return battery
    }

    /** CPU load in percent (scheduleCpuFrequency) and CPU temperature (scheduleCpuTemperature), oldest first. */
    val cpuFreqHistory = ArrayList<Int>()
    val cpuTempHistory = ArrayList<Int>()
    /**
     * This getter returns the same list object as cpuTempHistory, so a change made through either
     * name shows in both.
     */
    val cpuTempList: ArrayList<Int>
        get() = cpuTempHistory

    /** Appends a sample and drops the oldest beyond 40. */
    fun <T> addToHistory(value: T, history: MutableList<T>) {
        history.add(value)
        // A while loop, not a single removal, so a list that was already longer than 40 is also
        // cut back; the oldest items sit at index 0.
        while (history.size > 40) history.removeAt(0)
    }

    /** A /sys number, 0 when the file can't be read. */
    fun readLong(path: String): Long = runCatching { File(path).readText().trim().toLong() }.getOrDefault(0L)

    /** Each core's maximum frequency in kHz: what scheduleCpuFrequency measures the load against. */
    suspend fun read_cpu_frequencies(): List<Long> = cpuFrequencyMax().map { it.toLongOrNull() ?: 0L }

    /**
     * Where the CPU temperature estimate starts when no sensor reads: the battery's state, whose
     * temperature is the base; the last CPU load (percent) adds a tenth of itself in degrees, as
     * the older version's estimate does.
     */
    val cpuState: Battery
        get() = batteryInfo
    /**
     * Returns the last cpuFreqHistory sample as it stands, or 0 when there are no samples yet.
     */
    fun read_fallback_temperature(): Int = cpuFreqHistory.lastOrNull() ?: 0

    /** Samples the device every two seconds while AppManager.isRunning (start() runs it). */
    suspend fun schedule() = coroutineScope { deviceScheduleLoop() }

    /** Each camera's rows once cameraInfo has read them. */
    val cameraList = ArrayList<ArrayList<CameraInfo>>()

    /** A pixel count in megapixels: 12000000 gives "12 MP", 3145728 gives "3.1 MP". */
    fun formatSize(pixels: Int): String = DecimalFormat("#.#").format(pixels / 1_000_000.0) + " MP"

    /** The first line of a /sys file, trimmed; empty when it can't be read. */
    suspend fun readSysFile(path: String): String = readFile(path).lineSequence().firstOrNull()?.trim() ?: ""
    private var cpuUsages: java.util.ArrayList<Int> = arrayListOf()
    /**
     * Cached /proc/meminfo text; a blank value means it has not been read yet.
     */
    private var memInfo: String = ""

    /**
     * Returns the newest load sample, or 50 when cpuFreqHistory is still empty.
     */
    suspend fun cpuUsage(): Int {
        val itemList = cpuFreqHistory
        if (itemList.isNotEmpty()) {
            return itemList[itemList.size - 1]
        }
        return 50
    }

    suspend fun memInfo(): String {
        // A failed read leaves "", which is blank, so the next call tries the file again.
        if (memInfo.isBlank()) {
            memInfo = readFile("/proc/meminfo")
        }
        return memInfo
    }

    /**
     * Adds "\n" after every line, the last one included; on an IOException, such as a missing
     * file, it returns whatever was read before the error, which may be "".
     */
    suspend fun readFile(name: String): String {
        val stringBuilder = StringBuilder()
        try {
            BufferedReader(FileReader(name)).use { bufferedReader ->
                var tmpString = bufferedReader.readLine()
                while (tmpString != null) {
                    stringBuilder.append(tmpString)
                    stringBuilder.append("\n")
                    tmpString = bufferedReader.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * Parses only the first line. A missing file, an empty or non-numeric line, or a 0 all give 1,
     * so the result is never 0; negative numbers are returned as read.
     */
    suspend fun readFrequency(name: String): Long {
        var value = 1L
        try {
            BufferedReader(FileReader(name)).use { bufferedReader ->
                val content = bufferedReader.readLine()
                value = content?.toLongOrNull() ?: 1
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (value == 0L) {
            value = 1
        }
        return value
    }

    // Returns the first readable temperature in whole degrees, or -1000 when none is usable.
    suspend fun readTemperature(): Int {
        var raw = -1000
        // Stops at the first path whose first line parses as an Int. An unreadable file or a
        // non-numeric line moves on to the next path.
        for (path in tempPaths) {
            try {
                BufferedReader(FileReader(path)).use { bufferedReader ->
                    val tmp = bufferedReader.readLine()
                    raw = tmp?.toIntOrNull() ?: -1000
                }
                if (raw != -1000) {
                    break
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Zero and negative readings count as no reading.
        if (raw <= 0) {
            return -1000
        }
        // Values from 1 to 98 are taken as whole degrees already.
        if (raw >= 1 && raw < 99) {
            return raw
        }
        // Scale readings such as millidegrees down to degrees
        while (raw > 99) {
            // For example 45000 becomes 4500, then 450, then 45, which is returned.
            raw /= 10
        }
        // Any value above 99 is at least 10 after its last division, so this fails only when the
        // result is exactly 99; for example 990 becomes 99, and the function returns -1000.
        if (raw >= 1 && raw < 99) {
            return raw
        }
        return -1000
    }

    /**
     * Orders by size, largest first.
     */
    private val comparator = compareByDescending(Garbage::size)

    /**
     * Returns one Garbage per launcher package, the app's own package left out on the
     * StorageStatsManager path; when the package query fails, the list is empty.
     */
    suspend fun scanGarbage(): MutableList<Garbage> {
        val context = ThemeManager.getAppContext()
        val apps: MutableList<String> = ArrayList()
        var fr: BufferedReader? = null
        try {
            val pm = ThemeManager.getAppContext().packageManager
            val intent = Intent(Intent.ACTION_MAIN, null)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            val info = pm.queryIntentActivities(intent, 0)
            for (itemInfo in info) {
                val pkg = itemInfo.activityInfo.applicationInfo.packageName
                // A package with several launcher activities is listed only once.
                if (apps.contains(pkg)) {
                    continue
                }
                apps.add(pkg)
            }
        } catch (ignore: Exception) {

        }
        val ret = ArrayList<Garbage>()
        // Only API levels above Q use StorageStatsManager; Q and lower walk Android/data folders.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val storageStatsManager =
                context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager?
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager?
            if (storageManager != null && storageStatsManager != null) {
                // Each package's cacheBytes is summed over every volume; a volume with a null uuid
                // is queried as StorageManager.UUID_DEFAULT.
                val list = storageManager.storageVolumes
                for (app in apps) {
                    // Leaves the app's own package out of this path only.
                    if (app == context.packageName) {
                        continue
                    }
                    var size = 0L
                    for (volume in list) {
                        try {
                            val uuid =
                                if (volume.uuid == null) StorageManager.UUID_DEFAULT else UUID.fromString(
                                    volume.uuid
                                )
                            val stats =
                                storageStatsManager.queryStatsForPackage(
                                    uuid,
                                    app,
                                    Process.myUserHandle()
                                )
                            // A query that throws is skipped, so size covers only the volumes that
                            // answered and may be 0.
                            size += stats.cacheBytes
                        } catch (ignore: Exception) {

                        }
                    }
                    // The path field stays empty here because the size comes from stats, not from
                    // a folder.
                    ret.add(Garbage(app, size, ""))
                }
            }
        } else {
            // Roots come from FileUtils.getStoragePaths. If that throws, the roots are the
            // external storage directory plus mount points from /proc/mounts.
            var internals: List<String>?
            try {
                internals = FileUtils.getStoragePaths(context)
            } catch (e: Throwable) {
                e.printStackTrace()
                internals = ArrayList()
                val external = Environment.getExternalStorageDirectory().absolutePath
                if (!TextUtils.isEmpty(external)) {
                    internals.add(external)
                }
                try {
                    fr = BufferedReader(InputStreamReader(FileInputStream(File("/proc/mounts"))))
                    var line: String? = null
                    var items: Array<String?>
                    var path: String
                    // The scan stops at end of file or at the first empty line.
                    while (fr.readLine().also { line = it } != null && !TextUtils.isEmpty(line)) {
                        // Only lines with uid=1000 and gid=1015 and without asec are kept. The
                        // second space-separated field is the mount point, so "/dev/fuse
                        // /storage/sdcard1 fuse rw,uid=1000,gid=1015 0 0" adds /storage/sdcard1.
                        if (line!!.contains("uid=1000") &&
                            line!!.contains("gid=1015") &&
                            !line!!.contains("asec")
                        ) {
                            items = line!!.split(" ").toTypedArray()
                            if (items.size >= 4) {
                                path = items[1]!!
                                if (!internals.contains(path)) {
                                    internals.add(path)
                                }
                            }
                        }
                    }
                } catch (ignore: IOException) {
                    ignore.printStackTrace()
                } finally {
                    FileUtils.closeQuietly(fr)
                }
            }
            for (pkg in apps) {
                // The suffix is joined to each root, for example "/storage/emulated/0" plus
                // "/Android/data/com.x/cache".
                val path: String = String.format("/Android/data/%s/cache", pkg)
                val list: MutableList<String> = ArrayList(internals!!.size)
                for (str in internals) {
                    list.add(str + path)
                }
                var size: Long = 0
                for (item in list) {
                    // Folder sizes are added across all roots, and the Garbage keeps the root-less
                    // suffix as its path.
                    size += FileUtils.getDirSize(File(item))
                }
                ret.add(
                    Garbage(
                        pkg,
                        size,
                        path
                    )
                )
            }
        }
        val c = comparator
        if (ret.size > 1) Collections.sort(ret, c)
        return ret
    }

}

/**
 * Fills the list only when it is empty. An unreadable core file becomes "", yet the list is still
 * non-empty, so it is not read again. With a core count of 0 the list stays empty and is rebuilt
 * on every call.
 */
suspend fun DeviceManager.cpuFrequencyCur(): ArrayList<String> {
    if (cpuCurFreqs.isNotEmpty()) return cpuCurFreqs
    cpuCurFreqs = ArrayList<String>().apply {
        for (i in 0 until cpuCoreCount()) {
            add(readSysFile("/sys/devices/system/cpu/cpu$i/cpufreq/scaling_cur_freq"))
        }
    }
    return cpuCurFreqs
}

/**
 * read_cpu_frequencies turns each entry into a Long, and an empty entry gives 0.
 */
suspend fun DeviceManager.cpuFrequencyMax(): ArrayList<String> {
    if (cpuMaxFreqs.isNotEmpty()) return cpuMaxFreqs
    cpuMaxFreqs = ArrayList<String>().apply {
        for (i in 0 until cpuCoreCount()) {
            add(readSysFile("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq"))
        }
    }
    return cpuMaxFreqs
}

suspend fun DeviceManager.cpuFrequencyMin(): ArrayList<String> {
    if (cpuMinFreqs.isNotEmpty()) return cpuMinFreqs
    cpuMinFreqs = ArrayList<String>().apply {
        for (i in 0 until cpuCoreCount()) {
            add(readSysFile("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_min_freq"))
        }
    }
    return cpuMinFreqs
}

suspend fun DeviceManager.cpuProcInfo(): String {
    // A failed read stores "", so a later call retries /proc/cpuinfo.
    if (cpuInfo.isBlank()) {
        cpuInfo = readFile("/proc/cpuinfo")
    }
    return cpuInfo
}
