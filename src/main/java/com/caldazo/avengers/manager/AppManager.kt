/*
 * Holds process-wide device and app state in one object. init fills the app lists from
 * PackageManager and registers receivers that keep those lists and the battery snapshot current.
 * It then sizes one frequency history per core and launches the sampling coroutine in the
 * main-thread scope. Within this object the lists and appCache change together through putApp and
 * removeApp. CPU, memory and storage readers query sysfs, /proc, ActivityManager and StatFs on
 * each call, except the min and max frequencies and the text fields kept after their first fill.
 */
package com.caldazo.avengers.manager

import android.app.Activity
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import com.caldazo.avengers.R
import com.caldazo.avengers.cpu.presenter.TaggedValue
import com.caldazo.avengers.floating.window.WindowTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale
import kotlin.math.sqrt

/**
 * The app's device and package state: installed apps (kept in step with package broadcasts), the
 * battery snapshot (from ACTION_BATTERY_CHANGED), CPU, memory and storage readings (from /proc,
 * /sys, ActivityManager and StatFs), display facts, and the listeners that deviceScheduleLoop
 * feeds every two seconds.
 */
object AppManager {

    @JvmField
    val instance: AppManager = this

    /**
     * Set by init. Any read before that, such as by loadApps or memoryState, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    // ---------------------------------------------------------------- apps

    val userApps = ArrayList<AppInfo>()
    /**
     * allApps holds every app, and each one is also in exactly one of userApps and systemApps. It
     * is in gameApps as well when isGame says so, and appCache maps its package to the same
     * object.
     */
    val systemApps = ArrayList<AppInfo>()
    val allApps = ArrayList<AppInfo>()
    val gameApps = ArrayList<AppInfo>()
    val appCache = HashMap<String, AppInfo>()

    // ---------------------------------------------------------------- listeners

    /** Told when a setting that changes how values are shown (such as the temperature unit) changes. */
    val listeners = ArrayList<ActionListener>()
    /** Fed by deviceScheduleLoop with CPU readings; the kind of each entry picks its target. */
    val cpuListeners = ArrayList<TaggedValue>()
    /** Fed by deviceScheduleLoop with the CPU temperature. */
    val temperatureListeners = ArrayList<ProgressListener>()
    /** Fed by deviceScheduleLoop with memory readings; the kind of each entry picks its target. */
    val memoryListeners = ArrayList<WindowTag>()

    // ---------------------------------------------------------------- battery

    /** The last battery snapshot, kept by DeviceManager. */
    val B: Battery
        get() = DeviceManager.batteryInfo
    val battery: Battery
        get() = B
    var hasBatteryInfo = false
    var batteryInfo = ""

    // ---------------------------------------------------------------- cpu, memory, storage

    var isRunning = false
    private var loopJob: Job? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the scope. Dispatchers.Main runs
     * launched code on the main thread unless it switches, as the schedule functions do with
     * withContext.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * getCpuUsage sums this list when it is not empty and reads sysfs directly otherwise.
     */
    var cpuFrequencies: List<Long> = ArrayList()
    var cpuFrequencyHistories = ArrayList<ArrayList<Long>>()
    /** The CPU load and temperature samples scheduleCpuFrequency and scheduleCpuTemperature keep. */
    val cpuUsageHis: ArrayList<Int>
        get() = DeviceManager.cpuFreqHistory
    val cpuTempHis: ArrayList<Int>
        get() = DeviceManager.cpuTempHistory
    /** Each core's frequency samples, as deviceScheduleLoop records them. */
    val cpuCoreUsageHis: ArrayList<ArrayList<Long>>
        get() = cpuFrequencyHistories
    /**
     * getRamCurve hands out a copy of this list, so callers hold a snapshot that later samples do
     * not change.
     */
    val memUsageHistory = ArrayList<Int>()
    val usageHistory: ArrayList<Int>
        get() = memUsageHistory
    val cpuUsageHistory: ArrayList<Int>
        get() = cpuUsageHis
    /**
     * Set by refreshMemory. 0 means not yet read, and getMemUsedPercent then reads the value live.
     */
    var memAvailable = 0L
    var romAvailable = 0L
    /**
     * Stays null until the first getCpuMinFrequencies or getCpuMaxFrequencies call. After that the
     * stored list is returned, even a list of zeros from unreadable files.
     */
    private var cpuMinFreqs: List<Long>? = null
    private var cpuMaxFreqs: List<Long>? = null

    var hardware = ""
    var cpuArchitecture = ""
    var cpuBits = ""
    var cpuGovernor = ""
    /**
     * Without this name, the property's Java getter would be getCpuModel(), the same JVM signature
     * as the getCpuModel function below, which the compiler rejects.
     */
    @get:JvmName("cpuModelText")
    var cpuModel = ""
    var memoryInfo = ""
    var storageInfo = ""

    // ---------------------------------------------------------------- display

    var screenWidth = 0
    var screenHeight = 0
    var densityDpi = 0
    var xDpi = 0f
    var yDpi = 0f
    val xdpi: Float
        get() = xDpi
    val ydpi: Float
        get() = yDpi
    /**
     * These text fields stay empty, and the numbers above stay 0, until updateDisplayInfo runs.
     */
    var screenInches = ""
    var physicalSize = ""
    var screenRatio = ""
    var refreshRate = ""
    var cutout = ""
    var hdrSupport = ""
    var hasWideColor = false
    var wideColorProfile = ""

    /**
     * Loads the installed apps, follows package and battery broadcasts, and starts the sampling loop.
     */
    fun init(context: Context) {
        // The application context is kept rather than the caller's, so the receivers registered
        // below are not tied to an activity. The given context is used only when that returns
        // null.
        this.context = context.applicationContext ?: context
        // Apps load before the package receiver is registered, and addApp removes before adding,
        // so a broadcast for an app already loaded does not list it twice.
        loadApps()
        val packageFilter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_REPLACED)
            // Package broadcasts carry a package: URI, and a filter without this scheme would
            // match none of them.
            addDataScheme("package")
        }
        this.context.registerReceiver(packageReceiver, packageFilter)
        // ACTION_BATTERY_CHANGED is sticky, so the current state is delivered at once.
        val sticky = this.context.registerReceiver(BatteryReceiver(), IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // Stored in DeviceManager.batteryInfo, the value B and battery read, so the snapshot is
        // filled before any later broadcast. A null result leaves the snapshot unchanged.
        if (sticky != null) DeviceManager.batteryInfo = DeviceManager.parseBatteryInfo(sticky)
        // One history per core, so core rows can read theirs before the first sample.
        cpuFrequencyHistories = ArrayList((0 until getCpuCount()).map { ArrayList<Long>() })
        // A second init (a new Application in the same process) restarts the loop.
        loopJob?.cancel()
        isRunning = true
        // isRunning is set before the launch, and loopJob keeps the handle that the next init
        // cancels.
        loopJob = scope.launch { start() }
    }

    private val packageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // For "package:com.example.app" the scheme-specific part is "com.example.app". An
            // intent without data is ignored.
            val packageName = intent.data?.schemeSpecificPart ?: return
            // An update delivers both the ADDED and the REPLACED broadcast, so addApp may run
            // twice for one package. Its removeApp step leaves a single entry.
            when (intent.action) {
                Intent.ACTION_PACKAGE_REMOVED -> {
                    // A replace sends REMOVED then ADDED; the app stays listed.
                    if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) removeApp(packageName)
                }
                else -> addApp(packageName)
            }
        }
    }

    // ---------------------------------------------------------------- apps

    private fun packageManager(): PackageManager = context.packageManager

    private fun newAppInfo(info: ApplicationInfo): AppInfo = AppInfo().apply { applicationInfo = info }

    /**
     * An updated system app counts as system, so it stays out of userApps.
     */
    private fun isSystem(info: ApplicationInfo): Boolean =
        info.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0

    /**
     * category is read only from API 26 on. The older FLAG_IS_GAME is checked at every level as a
     * second test.
     */
    @Suppress("DEPRECATION")
    private fun isGame(info: ApplicationInfo): Boolean =
        (Build.VERSION.SDK_INT >= 26 && info.category == ApplicationInfo.CATEGORY_GAME) ||
            info.flags and ApplicationInfo.FLAG_IS_GAME != 0

    @Synchronized
    fun loadApps() {
        userApps.clear()
        systemApps.clear()
        allApps.clear()
        gameApps.clear()
        // Everything is cleared first, so a repeat call rebuilds the lists without duplicates.
        appCache.clear()
        for (info in packageManager().getInstalledApplications(0)) {
            putApp(newAppInfo(info))
        }
    }

    /**
     * Adds one app to the cache, allApps and its category lists without looking for an existing
     * entry, which is why addApp calls removeApp first.
     */
    private fun putApp(app: AppInfo) {
        val info = app.applicationInfo
        appCache[info.packageName] = app
        allApps.add(app)
        if (isSystem(info)) systemApps.add(app) else userApps.add(app)
        if (isGame(info)) gameApps.add(app)
    }

    @Synchronized
    fun addApp(packageName: String) {
        removeApp(packageName)
        try {
            // If the package vanished again before this lookup, NameNotFoundException leaves it
            // removed from every list.
            putApp(newAppInfo(packageManager().getApplicationInfo(packageName, 0)))
        } catch (e: PackageManager.NameNotFoundException) {
        }
    }

    @Synchronized
    fun removeApp(packageName: String) {
        userApps.removeAll { it.packageName == packageName }
        systemApps.removeAll { it.packageName == packageName }
        allApps.removeAll { it.packageName == packageName }
        gameApps.removeAll { it.packageName == packageName }
        appCache.remove(packageName)
    }

    /** 0: user apps, 1: system apps, anything else: all apps. */
    fun getAppsByType(type: Int): List<AppInfo> = when (type) {
        0 -> userApps
        1 -> systemApps
        else -> allApps
    }

    /**
     * Copies the chosen live list, so a caller may sort or filter it without changing the shared
     * one.
     */
    fun getAppList(appScope: Int): List<AppInfo> = ArrayList(getAppsByType(appScope))

    /** The installed app with this package, or null when it is not installed. */
    fun findApp(packageName: String?): AppInfo? {
        // An app missing from the cache but known to PackageManager is looked up once and stored,
        // so the next call finds it in appCache.
        if (packageName.isNullOrEmpty()) return null
        appCache[packageName]?.let { return it }
        return try {
            newAppInfo(packageManager().getApplicationInfo(packageName, 0)).also { putApp(it) }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun findAppInfo(packageName: String?): AppInfo? = findApp(packageName)

    fun getAppInfo(packageName: String?): AppInfo? = findApp(packageName)

    @JvmStatic
    fun getApps(context: Context?): ArrayList<AppInfo> = ArrayList(installedApps(context))

    /**
     * Without a comparator the copy keeps allApps' order. sortedWith also returns a new list.
     */
    fun getInstalledApps(comparator: Comparator<AppInfo>? = null): List<AppInfo> =
        if (comparator == null) ArrayList(allApps) else allApps.sortedWith(comparator)

    /** Apps that have a launcher entry, in launcher order. */
    fun installedApps(context: Context?): List<AppInfo> {
        val pm = (context ?: this.context).packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val result = ArrayList<AppInfo>()
        for (resolveInfo in pm.queryIntentActivities(intent, 0)) {
            // findApp hands back the cached object for a package, so contains catches a package
            // with several launcher activities and lists it once. Packages that PackageManager no
            // longer knows are skipped.
            val app = findApp(resolveInfo.activityInfo.packageName) ?: continue
            if (!result.contains(app)) result.add(app)
        }
        return result
    }

    /**
     * The " (API n)" suffix is appended to every branch's name. 17 gives "Android 4.2 (API 17)",
     * 30 gives "Android 11 (API 30)", and 40 gives "Android (API 40)".
     */
    fun sdkName(sdk: Int): String = when (sdk) {
        in 1..2 -> "Android 1.0"
        3 -> "Android 1.5"
        4 -> "Android 1.6"
        in 5..7 -> "Android 2.1"
        8 -> "Android 2.2"
        in 9..10 -> "Android 2.3"
        in 11..13 -> "Android 3"
        in 14..15 -> "Android 4.0"
        in 16..18 -> "Android 4.${sdk - 15}"
        19, 20 -> "Android 4.4"
        21 -> "Android 5.0"
        22 -> "Android 5.1"
        23 -> "Android 6"
        24 -> "Android 7.0"
        25 -> "Android 7.1"
        26 -> "Android 8.0"
        27 -> "Android 8.1"
        28 -> "Android 9"
        in 29..31 -> "Android ${sdk - 19}"
        32 -> "Android 12L"
        in 33..36 -> "Android ${sdk - 20}"
        else -> "Android"
    } + " (API $sdk)"

    /**
     * Three icon bands: 29 and up, 24 to 28, and everything below 24.
     */
    fun sdkIcon(sdk: Int): Int = when {
        sdk >= 29 -> R.drawable.ic_sdk_new
        sdk >= 24 -> R.drawable.ic_sdk_mid
        else -> R.drawable.ic_sdk_old
    }

    /**
     * The scan runs on the IO dispatcher, so a caller on the main thread suspends instead of
     * blocking.
     */
    suspend fun loadGarbageList(): List<Garbage> = withContext(Dispatchers.IO) { DeviceManager.scanGarbage() }

    suspend fun loadGarbageSummary(): String {
        val garbageList = loadGarbageList()
        val builder = StringBuilder()
        var total = 0L
        for (garbage in garbageList) {
            total += garbage.size
            builder.append(garbage.pkgName).append(": ").append(formatBytes(garbage.size)).append('\n')
        }
        // The total comes first, then a blank line, then one "package: size" line per entry.
        // trimEnd drops the last newline, so an empty list gives just "0 B".
        return "${formatBytes(total)}\n\n$builder".trimEnd()
    }

    /**
     * Binary steps with two decimals in Locale.US: 1536 gives "1.50 KB" and 1023 gives "1023 B".
     */
    private fun formatBytes(bytes: Long): String = when {
        bytes >= 1L shl 30 -> String.format(Locale.US, "%.2f GB", bytes / (1L shl 30).toDouble())
        bytes >= 1L shl 20 -> String.format(Locale.US, "%.2f MB", bytes / (1L shl 20).toDouble())
        bytes >= 1L shl 10 -> String.format(Locale.US, "%.2f KB", bytes / (1L shl 10).toDouble())
        else -> "$bytes B"
    }

    // ---------------------------------------------------------------- listener registration

    fun addActionListener(listener: ActionListener) { if (!listeners.contains(listener)) listeners.add(listener) }
    fun removeActionListener(listener: ActionListener) { listeners.remove(listener) }
    /**
     * The CPU icon listeners share the action list, so adding one under either name registers it
     * once.
     */
    fun addCpuIconListener(listener: ActionListener) = addActionListener(listener)
    fun removeCpuIconListener(listener: ActionListener) = removeActionListener(listener)

    /**
     * Scan callbacks are stored in DeviceManager.batteryListeners, not in a list of this object.
     * Each add skips a callback that is already present.
     */
    fun addScanCallback(callback: ScanCallback) { if (!DeviceManager.batteryListeners.contains(callback)) DeviceManager.batteryListeners.add(callback) }
    fun removeScanCallback(callback: ScanCallback) { DeviceManager.batteryListeners.remove(callback) }
    fun register(callback: ScanCallback) = addScanCallback(callback)
    fun unregister(callback: ScanCallback) = removeScanCallback(callback)

    fun addCpuListener(listener: TaggedValue) { if (!cpuListeners.contains(listener)) cpuListeners.add(listener) }
    fun removeCpuListener(listener: TaggedValue) { cpuListeners.remove(listener) }
    fun addCpuUsageListener(listener: TaggedValue) = addCpuListener(listener)
    fun removeCpuUsageListener(listener: TaggedValue) = removeCpuListener(listener)
    /**
     * The register and unregister overloads pick the list by argument type, ScanCallback or
     * TaggedValue.
     */
    fun register(listener: TaggedValue) = addCpuListener(listener)
    fun unregister(listener: TaggedValue) = removeCpuListener(listener)

    fun addTempListener(listener: ProgressListener) { if (!temperatureListeners.contains(listener)) temperatureListeners.add(listener) }
    fun removeTempListener(listener: ProgressListener) { temperatureListeners.remove(listener) }
    fun addCpuTempListener(listener: ProgressListener) = addTempListener(listener)
    fun removeCpuTempListener(listener: ProgressListener) = removeTempListener(listener)

    fun addListener(listener: WindowTag) { if (!memoryListeners.contains(listener)) memoryListeners.add(listener) }
    fun removeListener(listener: WindowTag) { memoryListeners.remove(listener) }
    fun addTickListener(listener: WindowTag) = addListener(listener)
    fun removeTickListener(listener: WindowTag) = removeListener(listener)

    fun <T> addHistory(value: T, history: MutableList<T>) = DeviceManager.addToHistory(value, history)

    // ---------------------------------------------------------------- cpu

    private fun readText(path: String): String? = try {
        // Any failure, such as a missing or unreadable file, yields null. The text is trimmed so
        // the trailing newline of a sysfs file does not stop number parsing.
        File(path).readText().trim()
    } catch (e: Exception) {
        null
    }

    /**
     * Unreadable or non-numeric content gives 0, so a core whose cpufreq files are absent reads as
     * 0 kHz.
     */
    private fun readLong(path: String): Long = readText(path)?.toLongOrNull() ?: 0L

    fun getCpuCount(): Int = Runtime.getRuntime().availableProcessors()
    fun getCoreCount(): Int = getCpuCount()
    fun coreCount(): Int = getCpuCount()

    /**
     * Core 2 and "scaling_cur_freq" give /sys/devices/system/cpu/cpu2/cpufreq/scaling_cur_freq.
     */
    private fun cpuPath(core: Int, name: String) = "/sys/devices/system/cpu/cpu$core/cpufreq/$name"

    /** Current frequency of each core in kHz; 0 where the file cannot be read. */
    fun readCpuFrequencies(): List<Long> = (0 until getCpuCount()).map { readLong(cpuPath(it, "scaling_cur_freq")) }

    /**
     * Read once and stored. A later call returns the first list even if the processor count has
     * changed since.
     */
    fun getCpuMinFrequencies(): List<Long> =
        cpuMinFreqs ?: (0 until getCpuCount()).map { readLong(cpuPath(it, "cpuinfo_min_freq")) }.also { cpuMinFreqs = it }

    fun getCpuMaxFrequencies(): List<Long> =
        cpuMaxFreqs ?: (0 until getCpuCount()).map { readLong(cpuPath(it, "cpuinfo_max_freq")) }.also { cpuMaxFreqs = it }

    fun getCpuMaxFreqs(): List<Long> = getCpuMaxFrequencies()
    fun getCpuMinFreqs(): List<Long> = getCpuMinFrequencies()
    fun getCpuFreqs(): List<Long> = getCpuMaxFrequencies()

    /**
     * Overall load as the share of the summed current frequencies in the summed maximum frequencies,
     * in percent; 0 when no frequency can be read.
     */
    fun getCpuUsage(): Int {
        // Eight cores at 2000000 kHz max sum to 16000000. Current frequencies summing to 6000000
        // give 6000000 * 100 / 16000000 = 37 in Long integer division, clamped to 0..100.
        val max = getCpuMaxFrequencies().sum()
        if (max <= 0) return 0
        val current = (if (cpuFrequencies.isEmpty()) readCpuFrequencies() else cpuFrequencies).sum()
        return (current * 100 / max).toInt().coerceIn(0, 100)
    }

    fun fetchCpuUsage(): Int = getCpuUsage()

    /** The CPU sensor's temperature in whole degrees Celsius, or -1000 when no sensor file is readable. */
    suspend fun readCpuTemp(): Int = DeviceManager.readTemperature()

    /** The last sampled CPU temperature; the battery's before the first sample. */
    fun getCpuTemperature(): Int = runBlocking { DeviceManager.cpuTemperature() }
    fun getCpuTemp(): Int = getCpuTemperature()

    /**
     * The fully qualified name reaches the package-level function. An unqualified call here would
     * resolve to this member and call itself.
     */
    suspend fun scheduleCpuTemperature(): Int =
        withContext(Dispatchers.IO) { com.caldazo.avengers.manager.scheduleCpuTemperature() }

    suspend fun scheduleCpuFrequency(): List<Long> =
        withContext(Dispatchers.IO) { com.caldazo.avengers.manager.scheduleCpuFrequency() }

    suspend fun scheduleMemAvail(): Long = withContext(Dispatchers.IO) { com.caldazo.avengers.manager.scheduleMemAvail() }

    suspend fun scheduleRomAvail(): Long = withContext(Dispatchers.IO) { com.caldazo.avengers.manager.scheduleRomAvail() }

    fun getProp(name: String): String = try {
        // Runs the getprop tool with its error stream merged and returns the first output line,
        // trimmed. Any failure, or no output, gives an empty string.
        val process = ProcessBuilder("getprop", name).redirectErrorStream(true).start()
        process.inputStream.bufferedReader().use { it.readLine()?.trim() ?: "" }
    } catch (e: Exception) {
        ""
    }

    suspend fun getCpuInfo(): String = withContext(Dispatchers.IO) { readText("/proc/cpuinfo") ?: "" }

    private fun cpuInfoValue(key: String): String {
        val text = readText("/proc/cpuinfo") ?: return ""
        for (line in text.lines()) {
            // Splits at the first colon only. index > 0 skips lines without a colon or starting
            // with one, and keys match case-insensitively.
            val index = line.indexOf(':')
            if (index > 0 && line.substring(0, index).trim().equals(key, true)) return line.substring(index + 1).trim()
        }
        return ""
    }

    fun getCpuModel(): String {
        // The name is kept in cpuModel, so /proc/cpuinfo is parsed again only while it is blank.
        // Each ifBlank passes to the next source: Hardware, then model name, then the SoC fields
        // on API 31 and up, or Build.HARDWARE below that.
        if (cpuModel.isBlank()) {
            cpuModel = cpuInfoValue("Hardware").ifBlank { cpuInfoValue("model name") }.ifBlank {
                if (Build.VERSION.SDK_INT >= 31) "${Build.SOC_MANUFACTURER} ${Build.SOC_MODEL}" else Build.HARDWARE
            }
        }
        return cpuModel
    }

    /** Fills cpuArchitecture, cpuBits and cpuGovernor. */
    fun loadFreqs() {
        // os.arch, such as "aarch64", is used first. The first supported ABI is used only when
        // that property is null.
        cpuArchitecture = System.getProperty("os.arch") ?: Build.SUPPORTED_ABIS.firstOrNull() ?: ""
        cpuBits = if (Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()) "64 bit" else "32 bit"
        // Every core's governor file is read and duplicates collapse: cores sharing one governor
        // give its name once, and two different ones are joined by ", ". No readable file gives
        // "unknown".
        cpuGovernor = (0 until getCpuCount()).mapNotNull { readText(cpuPath(it, "scaling_governor")) }
            .distinct().joinToString().ifBlank { "unknown" }
    }

    fun getCpuArch(): String {
        // getCpuArch and getCpuType fill on demand, each by running the whole loadFreqs.
        if (cpuArchitecture.isBlank()) loadFreqs()
        return cpuArchitecture
    }

    fun getCpuType(): String {
        if (cpuBits.isBlank()) loadFreqs()
        return cpuBits
    }

    // ---------------------------------------------------------------- memory and storage

    private fun memoryState(): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info
    }

    /** A /proc/meminfo entry in bytes, 0 when absent. */
    private fun memInfoBytes(key: String): Long {
        val text = readText("/proc/meminfo") ?: return 0L
        for (line in text.lines()) {
            if (line.startsWith("$key:")) {
                // meminfo reports kB: "SwapTotal:  2097148 kB" gives 2097148 * 1024 bytes. A
                // missing or non-numeric value gives 0.
                return (line.substringAfter(':').trim().split(Regex("\\s+")).firstOrNull()?.toLongOrNull() ?: 0L) * 1024
            }
        }
        return 0L
    }

    fun getMemTotal(): Long = memoryState().totalMem
    fun totalMemory(): Long = getMemTotal()
    fun totalRam(): Long = getMemTotal()
    fun readMemAvailable(): Long = memoryState().availMem
    fun availableMemory(): Long = readMemAvailable()
    fun availableRam(): Long = readMemAvailable()

    fun refreshMemory() {
        memAvailable = readMemAvailable()
    }

    /** Used memory in percent of the total, from the last sample. */
    fun getMemUsedPercent(): Int {
        val total = getMemTotal()
        if (total <= 0) return 0
        // memAvailable is used once refreshMemory has set it. 8 GiB total and 2 GiB available give
        // (8 - 2) * 100 / 8 = 75.
        val avail = if (memAvailable > 0) memAvailable else readMemAvailable()
        return ((total - avail) * 100 / total).toInt()
    }

    fun usedRam(): Int = getMemUsedPercent()

    suspend fun getRamCurve(): List<List<Int>> = listOf(ArrayList(memUsageHistory))

    fun swapTotal(): Long = memInfoBytes("SwapTotal")
    fun swapFree(): Long = memInfoBytes("SwapFree")

    private fun dataStat() = StatFs(Environment.getDataDirectory().path)

    // RAM, as the memory page's panel (CustomModePresenter(1)) reads them beside its RAM curve.
    fun getTotal(): Long = getMemTotal()
    fun getAvailable(): Long = readMemAvailable()
    /**
     * Storage figures come from StatFs on the data partition, queried anew on each call.
     */
    fun getTotalStorage(): Long = dataStat().totalBytes
    fun getFreeStorage(): Long = dataStat().availableBytes

    // ---------------------------------------------------------------- device and display

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        // A model that already starts with the manufacturer, ignoring case, is used alone. "maker"
        // with "Maker X1" gives "Maker X1", and "maker" with "X1" gives "Maker X1" too.
        return if (model.startsWith(manufacturer, true)) model
        else "${manufacturer.replaceFirstChar { it.titlecase(Locale.getDefault()) }} $model"
    }

    fun deviceName(): String = getDeviceName()

    fun getAndroidVersion(): String = "Android ${Build.VERSION.RELEASE}"
    fun androidVersionName(): String = getAndroidVersion()

    fun getBuildInfo(): String = Build.FINGERPRINT ?: ""

    fun kernelVersion(): String = readText("/proc/version") ?: System.getProperty("os.version") ?: "unknown"

    @Suppress("DEPRECATION")
    fun updateDisplayInfo(activity: Activity) {
        val display = activity.windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        // getRealMetrics counts the whole display, system bars included.
        display.getRealMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        densityDpi = metrics.densityDpi
        xDpi = metrics.xdpi
        yDpi = metrics.ydpi
        // Pixels divided by dots per inch give inches per side. A dpi of 0 gives 0 instead of
        // dividing by zero.
        val widthInches = if (xDpi > 0) screenWidth / xDpi else 0f
        val heightInches = if (yDpi > 0) screenHeight / yDpi else 0f
        // 1080 x 2340 at 409.4 and 411 dpi gives 2.64 by 5.69 inches and a diagonal of "6.3".
        screenInches = String.format(Locale.US, "%.1f", sqrt(widthInches * widthInches + heightInches * heightInches))
        physicalSize = String.format(Locale.US, "%.2f x %.2f in", widthInches, heightInches)
        // gcd(1080, 2340) is 180, so the ratio is "13:6", long side first. A 0 x 0 metric gives
        // gcd 0, and the floor of 1 keeps the division defined, giving "0:0".
        val gcd = gcd(screenWidth, screenHeight).coerceAtLeast(1)
        screenRatio = "${maxOf(screenWidth, screenHeight) / gcd}:${minOf(screenWidth, screenHeight) / gcd}"
        refreshRate = String.format(Locale.US, "%.0f", display.refreshRate)
        cutout = if (Build.VERSION.SDK_INT >= 29 && display.cutout != null) "yes" else "no"
        hdrSupport = if (Build.VERSION.SDK_INT >= 24) {
            // A null capabilities object counts as no HDR types and shows as "no".
            val types = display.hdrCapabilities?.supportedHdrTypes ?: IntArray(0)
            if (types.isEmpty()) "no" else types.joinToString { hdrName(it) }
        } else "no"
        if (Build.VERSION.SDK_INT >= 26) {
            hasWideColor = display.isWideColorGamut
            // The colour space name is read only on API 29 and up on a wide-gamut display. API 26
            // to 28 leave it empty.
            wideColorProfile = if (hasWideColor && Build.VERSION.SDK_INT >= 29) display.preferredWideGamutColorSpace?.name ?: "" else ""
        }
    }

    private fun hdrName(type: Int) = when (type) {
        // These numbers follow Display.HdrCapabilities' HDR type constants. Any other value shows
        // as "HDR n".
        1 -> "Dolby Vision"
        2 -> "HDR10"
        3 -> "HLG"
        4 -> "HDR10+"
        else -> "HDR $type"
    }

    private tailrec fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)

    /** Display facts plus the CPU, memory, storage and battery summaries. */
    fun initDeviceInfo(activity: Activity) {
        updateDisplayInfo(activity)
        getCpuModel()
        memoryInfo = "${formatBytes(readMemAvailable())} / ${formatBytes(getMemTotal())}"
        storageInfo = "${formatBytes(getFreeStorage())} / ${formatBytes(getTotalStorage())}"
        // A scale of 0 or less counts as no reading, which also keeps the percent division from
        // dividing by zero. Level 45 of scale 100 gives "45%".
        hasBatteryInfo = B.scale > 0
        batteryInfo = if (hasBatteryInfo) "${B.technology} ${B.voltage} mV ${B.level * 100 / B.scale}%".trim() else ""
    }

    // ---------------------------------------------------------------- cameras

    /** For each camera: a heading (type 0), then its characteristics' rows. */
    suspend fun getCameraList(context: Context): List<List<CameraInfo>> = DeviceManager.cameraInfo(context).orEmpty()
}
