/*
 * Reports device RAM and data-partition storage figures, caching total RAM and the latest
 * available RAM in singleton fields. Reads happen on the IO dispatcher (/proc/meminfo,
 * ActivityManager, StatFs), while the cached fields, history and clean snapshots are written and
 * read on the Main dispatcher. Each doWork pass fetches available RAM, stores it, appends it to
 * the history and pushes it to registered listeners. Available RAM is scaled by a factor that
 * depends on FeatureGate and the API level, and the same factor sets the cleanable-RAM estimate.
 */
package com.caldazo.boat.manager

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.caldazo.walkr.theme.ThemeManager
import feature.FeatureGate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.FileReader
import java.util.Random

object MemInfoManager : BaseManager() {
    val instance: MemInfoManager
        get() = this

    private var memoryListeners = mutableListOf<MemoryListener>()
    /**
     * Zero means not yet read; fetchTotalRam returns 0 on failure, so a failed read is tried again
     * on the next query.
     */
    private var cachedTotalRam: Long = 0
    private var cachedAvailRam: Long = 0
    private var cachedTotalRom: Long = 0
    private val availRamHistory = ArrayList<Long>()
    /**
     * Zero until computeRamFactor draws a random value.
     */
    private var ramFactorSeed = 0

    override suspend fun doWork() {
        val newAvailRam = fetchAvailRam()
        notifyAvailRam(newAvailRam)
    }

    suspend fun queryCurrentTotalRam() = withContext(Dispatchers.Main) {
        if (cachedTotalRam == 0L) {
            cachedTotalRam = fetchTotalRam()
        }
        cachedTotalRam
    }

    suspend fun queryCurrentAvailRam() = withContext(Dispatchers.Main) {
        if (cachedAvailRam == 0L) {
            cachedAvailRam = fetchAvailRam()
        }
        cachedAvailRam
    }

    suspend fun queryCurrentUsedRam() = withContext(Dispatchers.Main) {
        queryCurrentTotalRam() - queryCurrentAvailRam()
    }

    // From API 24 on, a random factor in [0.7, 0.9) picked once per process; 1 below that
    private fun computeRamFactor(): Float {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ramFactorSeed == 0) ramFactorSeed = Random().nextInt(100)
            // Seed 50 gives 0.7 + 50 * 0.2 / 100 = 0.8; seeds 0 to 99 span 0.7 to 0.898.
            val clean = 0.7F + ramFactorSeed * 0.2F / 100
            return clean
        } else {
            return 1F
        }
    }

    /**
     * With an available rate of 0.4, this gives (100 * 0.6).toInt() = 60, since toInt truncates
     * rather than rounds.
     */
    suspend fun queryCurrentUsedRamRate() = withContext(Dispatchers.Main) {
        (100 * (1 - queryCurrentAvailRamRate())).toInt()
    }

    suspend fun queryCurrentTotalRom() = withContext(Dispatchers.Main) {
        if (cachedTotalRom == 0L) {
            cachedTotalRom = queryTotalRom()
        }
        cachedTotalRom
    }

    suspend fun queryCurrentAvailRamRate() = withContext(Dispatchers.Main) {
        queryCurrentAvailRam().toFloat() / queryCurrentTotalRam()
    }

    suspend fun queryCurrentCanCleanRam() = withContext(Dispatchers.Main) {
        if (!FeatureGate.isEnabled()) {
            0L
        } else {
            // With 3 GB used and a factor of 0.8, the estimate is 3 GB * 0.2 = 0.6 GB; below API
            // 24 the factor is 1, so the estimate is 0.
            val clean = queryCurrentUsedRam() * (1 - computeRamFactor())
            clean.toLong()
        }
    }

    fun addMemoryListener(memoryListener: MemoryListener) {
        // doWork() runs only once the manager is started.
        start()
        // A listener that is already present is not added twice, so it gets each update once.
        if (!memoryListeners.contains(memoryListener)) {
            memoryListeners.add(memoryListener)
        }
    }

    fun removeMemoryListener(memoryListener: MemoryListener) {
        if (memoryListeners.contains(memoryListener)) {
            memoryListeners.remove(memoryListener)
        }
    }

    suspend fun queryTotalRom() = withContext(Dispatchers.IO) {
        val statFs = StatFs(Environment.getDataDirectory().path)
        val blockSize = statFs.blockSize.toLong()
        // Block count times block size gives the byte size of the partition that holds the data
        // directory.
        statFs.blockCount * blockSize
    }

    suspend fun queryAvailRom() = withContext(Dispatchers.IO) {
        val stat = StatFs(Environment.getDataDirectory().path)
        stat.blockSize.toLong() * stat.availableBlocks.toLong()
    }

    // Reads MemTotal (in kB) from the first line of /proc/meminfo
    private suspend fun fetchTotalRam() = withContext(Dispatchers.IO) {
        try {
            val reader = FileReader("/proc/meminfo")
            val bufferedReader = BufferedReader(reader, 8192)
            // A line such as "MemTotal: 3906512 kB" splits into label, number and unit, so index 1
            // holds the kB count.
            val number = bufferedReader.readLine()!!.split("\\s+".toRegex()).toTypedArray()
            val totalRam = number[1].toLong() * 1024
            bufferedReader.close()
            reader.close()
            return@withContext totalRam
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext 0L
        }
    }

    // Used RAM is scaled by computeRamRate() before being subtracted from the total
    private suspend fun fetchAvailRam(): Long = withContext(Dispatchers.IO) {
        val mi = ActivityManager.MemoryInfo()
        (ThemeManager.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(mi)

        // With total 4 GB, availMem 1 GB and rate 0.8, the used 3 GB is scaled to 2.4 GB, so 1.6
        // GB is reported; with rate 1 the result is availMem itself.
        return@withContext (fetchTotalRam().toFloat() - (fetchTotalRam() - mi.availMem) * computeRamRate()).toLong()
    }

    private fun computeRamRate(): Float {
        // If feature gate is enabled, return the actual RAM usage
        return if (FeatureGate.isEnabled()) {
            1F
        } else {
            computeRamFactor()
        }
    }

    private suspend fun notifyAvailRam(newAvailRam: Long) = withContext(Dispatchers.Main) {
        // Runs on Main, so the cache, the history and the listener callbacks share one thread with
        // the query methods.
        cachedAvailRam = newAvailRam
        availRamHistory.add(cachedAvailRam)
        memoryListeners.forEach { it.onAvailRamUpdated(newAvailRam) }
    }

    suspend fun queryAvailRamList(): List<Long> = withContext(Dispatchers.Main) {
        availRamHistory
    }

    private var availRamBeforeClean = 0L
    private var availRamAfterClean = 0L

    /** Reads the available RAM as a clean starts (before) or once it is done; CleanManager.clean calls it. */
    suspend fun recordAvailRamAtClean(before: Boolean) {
        val availRam = fetchAvailRam()
        // The read happens on IO first; only the assignment moves to Main, where the getters below
        // also read.
        withContext(Dispatchers.Main) {
            if (before) availRamBeforeClean = availRam else availRamAfterClean = availRam
        }
    }

    suspend fun getAvailRamBeforeClean() = withContext(Dispatchers.Main) { availRamBeforeClean }

    suspend fun getAvailRamAfterClean() = withContext(Dispatchers.Main) { availRamAfterClean }

    /**
     * Callbacks are invoked on the Main dispatcher from notifyAvailRam.
     */
    interface MemoryListener {
        fun onAvailRamUpdated(availRam: Long)
    }
}
