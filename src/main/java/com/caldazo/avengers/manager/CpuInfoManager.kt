/*
 * Reads CPU details from Linux sysfs and /proc on the IO dispatcher and keeps them in process-wide
 * caches. Per-core minimum frequencies are read lazily into a list sized by the processor count.
 * currentCpuFreq and cpuFreqs return a copy of that list, and cpuPercent divides those values by
 * each core's maximum frequency. The hardware name is parsed once from /proc/cpuinfo and memoized,
 * while temperature falls back to an estimate from the battery temperature. The cached fields are
 * plain mutable state with no locking.
 */
package com.caldazo.avengers.manager

import cleaner.ProcessCleaner
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

object CpuInfoManager {
    // -1000 marks a core whose minimum frequency has not been read yet
    private val cpuFreqCache = mutableListOf<Int>()
    /**
     * Empty means not yet read; if /proc/cpuinfo has no Hardware line the name stays empty and is
     * parsed again on every call.
     */
    private var cpuNameCache = ""
    /**
     * Written by currentCpuFreq but never read back.
     */
    private var cpuFreqList: List<Int>? = null

    /**
     * num must lie in 0 until the cache size, or the lookup throws an index error.
     */
    suspend fun cpuMinFreq(num: Int): Int = withContext(Dispatchers.IO) {
        if (cpuFreqCache.isEmpty()) {
            // Sized only once, on the first call, from the processor count at that moment.
            repeat(coreCount()) { cpuFreqCache.add(-1000) }
        }
        if (cpuFreqCache[num] != -1000) return@withContext cpuFreqCache[num]

        val line = readFileLine("/sys/devices/system/cpu/cpu$num/cpufreq/cpuinfo_min_freq")
        if (line != null) {
            // A parse failure returns -1000 without caching it, so the next call reads the file
            // again.
            return@withContext try { cpuFreqCache[num] = line.toInt(); cpuFreqCache[num] } catch (e: Exception) { -1000 }
        } else {
            // Fall back to the first core that reports a minimum frequency
            repeat(coreCount()) { i ->
                val alt = readFileLine("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_min_freq")
                if (alt != null) {
                    // The first parsable value from any core is stored under num, so later calls
                    // for num return it from the cache.
                    try { cpuFreqCache[num] = alt.toInt(); return@withContext cpuFreqCache[num] } catch (e: Exception) {}
                }
            }
        }
        -1000
    }

    /**
     * Splits each line at the first colon followed by whitespace, so "Hardware\t: X" yields key
     * "Hardware" after trimming; if several lines match, the last one wins.
     */
    private suspend fun cpuName(): String = withContext(Dispatchers.IO) {
        var cpuName = ""
        try {
            val fstream = FileReader("/proc/cpuinfo")
            val input = BufferedReader(fstream)
            do {
                val line = input.readLine() ?: break
                val array = line.split(":\\s+".toRegex(), 2)
                if (array.size > 1) {
                    if (array[0].trim().equals("Hardware", ignoreCase = true)) {
                        cpuName = array[1].trim()
                    }
                }
            } while (true)
            fstream.close()
            input.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cpuName
    }

    /**
     * Requires cpuMinFreq to have filled the cache, since freqs[i] is read for each core. For
     * example, 300000 against a maximum of 1800000 adds 16. A core whose maximum is unreadable
     * adds 0 but still counts in the divisor.
     */
    suspend fun cpuPercent(): Int = withContext(Dispatchers.IO) {
        val freqs = cpuFreqs()
        var cpuA = 0
        repeat(coreCount()) { i ->
            val maxFreq = cpuMaxFreq(i)
            if (maxFreq > 0) cpuA += freqs[i] * 100 / maxFreq
        }
        (cpuA / coreCount()).coerceAtMost(100)
    }

    suspend fun cpuTemp(): Int = withContext(Dispatchers.IO) {
        var cpuTemp = 0
        val paths = cpuTempPaths()
        // Each readable path overwrites the last value, so the last one read wins; with an empty
        // path array the loop does nothing.
        paths.forEach { path ->
            val f = File(path)
            if (!f.exists()) return@forEach
            try {
                val fstream = FileReader(f)
                val input = BufferedReader(fstream)
                val line = input.readLine()
                input.close()
                fstream.close()
                cpuTemp = Integer.parseInt(line)
                cpuTemp = scaleTemp(cpuTemp)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // No sensor readable: estimate from the battery temperature
        if (cpuTemp <= 0) {
            // With batteryTempPercent at 5, 5 * 5 / 100 is 0 in integer arithmetic, so the
            // estimate equals the battery temperature.
            cpuTemp = BatInfoManager.getBatteryInfo().temperature + 5 * batteryTempPercent() / 100
        }

        if (isScaled()) {
            (cpuTemp * ProcessCleaner.getInstance().getTempScale()).toInt()
        } else {
            cpuTemp
        }
    }

    suspend fun currentCpuFreq(): List<Int> = withContext(Dispatchers.IO) {
        cpuFreqList = readAllCpuFreqs()
        cpuFreqList!!
    }

    suspend fun currentCpuFreq(index: Int): Int = withContext(Dispatchers.IO) {
        // index must be within the cached list, which is empty until cpuMinFreq has run.
        cpuFreqs()[index]
    }

    suspend fun currentCpuName(): String = withContext(Dispatchers.IO) {
        if (cpuNameCache.isEmpty()) {
            cpuNameCache = cpuName()
        }
        cpuNameCache
    }

    suspend fun cpuFreqs(): List<Int> = withContext(Dispatchers.IO) { currentCpuFreq() }
    /**
     * Returns the cached minimum frequency, the same value as cpuMinFreq.
     */
    suspend fun cpuFreqAt(i: Int): Int = cpuMinFreq(i)
    private suspend fun batteryTempPercent(): Int = withContext(Dispatchers.IO) { 5 }
    private suspend fun readAllCpuFreqs(): List<Int> = withContext(Dispatchers.IO) { cpuFreqCache.toList() }
    private suspend fun cpuMaxFreq(num: Int): Int =
        readFileLine("/sys/devices/system/cpu/cpu$num/cpufreq/cpuinfo_max_freq")?.trim()?.toIntOrNull() ?: -1000
    private suspend fun readFileLine(path: String): String? = withContext(Dispatchers.IO) {
        // A missing file, read error or empty file all give null.
        runCatching { File(path).bufferedReader().use { it.readLine() } }.getOrNull()
    }
    fun coreCount() = Runtime.getRuntime().availableProcessors()
    private fun cpuTempPaths(): Array<String> = emptyArray()
    private fun scaleTemp(temp: Int) = temp
    private fun isScaled() = false
}
