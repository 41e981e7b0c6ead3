/*
 * Samples CPU temperature, per-core frequencies and an overall load figure, keeps the latest
 * readings, and passes them to registered listeners. addListener calls start; each doWork then
 * reads temperature and frequencies on Dispatchers.IO, computes cpuPercent, and posts
 * updateCpuInfo to the main thread, which stores the readings, appends to a 40-entry frequency
 * history and calls every listener. Each core's max frequency is read from sysfs once and cached
 * in maxFreqCache, and all load and percent figures divide by it. The chip name comes from
 * /proc/cpuinfo and is cached in cpuName after the first non-empty read.
 */
package com.caldazo.boat.manager

import com.caldazo.avengers.manager.CpuManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.FileReader

/**
 * CPU temperature and core frequencies for the older screens. While a listener is registered it
 * reads them every [interval] (through CpuManager's /sys and /proc reads) and hands them to the
 * listeners on the main thread.
 */
object CpuInfoManager : BaseManager() {

    interface CpuInfoListener {
        /** Current frequency of each core, in kHz. */
        fun onFreqChanged(freqCurs: List<Int>)

        /** Degrees Celsius; -1000 when no sensor can be read. */
        fun onTempChanged(temp: Int)
    }

    /**
     * This is the object itself; there is only one instance.
     */
    val instance: CpuInfoManager
        get() = this

    /**
     * updateCpuInfo iterates over a copy, so a listener may add or remove listeners inside
     * onTempChanged or onFreqChanged.
     */
    val listeners = ArrayList<CpuInfoListener>()

    /** Set once the cooler has run. */
    var isCooled = false
        private set

    /**
     * The property's own setter is private, so this is the public way to change it.
     */
    fun setCooled(cooled: Boolean) {
        isCooled = cooled
    }

    fun addListener(listener: CpuInfoListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        // start is called on every add, even when the listener was already present.
        start()
    }

    fun removeListener(listener: CpuInfoListener) {
        // This only drops the listener; nothing here stops the sampling.
        listeners.remove(listener)
    }

    override suspend fun doWork() {
        // Both reads go through the IO-dispatched helpers below. cpuPercent reads the frequencies
        // again, so one cycle reads them twice.
        val temp = getCpuTemp()
        val freqs = getCpuFreqs()
        // This is written in doWork's own coroutine, while cpuTemp and cpuFreqs are written later
        // by the main-thread task.
        cpuPercent = cpuPercent()
        // Handed to the main thread without waiting, so a main-thread task the host drops can't
        // stop the sampling loop.
        scope.launch(Dispatchers.Main) {
            updateCpuInfo(temp, freqs)
        }
    }

    // Kept and read by the extension functions at the end of this file.
    /** The last readings updateCpuInfo stored; -1000 and null before the first. */
    var cpuTemp = -1000
    var cpuFreqs: List<Int>? = null
    /** The load cpuPercent gave at the last reading (percent), stored before listeners hear of it; 0 before the first. */
    var cpuPercent = 0
    /** The chip name once read (currentCpuName). */
    var cpuName = ""
    /** Each core's max frequency once read (getMaxFreq); -1000 marks a core not read yet. */
    val maxFreqCache = ArrayList<Int>()
    /**
     * Backs tempList and cpuTempList, which fill it only once.
     */
    private val temps = ArrayList<Int>()

    fun updateCpuTemp(temp: Int) {
        cpuTemp = temp
    }

    fun updateCpuFreqs(freqs: List<Int>) {
        // Past 40 entries the oldest is dropped, so after the 41st reading the list holds readings
        // 2 to 41.
        cpuFreqs = freqs
        freqHistory.add(freqs)
        if (freqHistory.size > 40) freqHistory.removeAt(0)
    }

    /** The last 40 frequency readings (each core's frequency), oldest first. */
    val freqHistory = ArrayList<List<Int>>()

    /** Core [core]'s frequency in each kept reading, oldest first. */
    fun getFreqHistory(core: Int): List<Int> = freqHistory.map { it.getOrElse(core) { 0 } }

    /** Each kept reading's load: the cores' frequencies as a percent of their max, averaged, at most 100. */
    suspend fun getTotalHistory(): List<Int> = ArrayList(freqHistory).map { freqs ->
        var total = 0
        // A core whose max can't be read adds nothing but still counts in the divisor. For
        // example, one core at 50% and one unreadable core average to 25. The copy taken above
        // protects the loop from appends made while getMaxFreq suspends.
        for (i in freqs.indices) {
            val max = getMaxFreq(i)
            if (max > 0) total += freqs[i] * 100 / max
        }
        // An empty reading gives 0 instead of dividing by zero.
        if (freqs.isEmpty()) 0 else (total / freqs.size).coerceAtMost(100)
    }

    /**
     * cpuCoreCount, coreCount and getCoreCount all return CpuManager's count without suspending.
     */
    fun cpuCoreCount(): Int = getCoreCount()

    suspend fun cpuFreqList(): List<Int> = getCpuFreqs()

    suspend fun readCpuTemp(): Int = getCpuTemp()

    suspend fun readCpuName(): String = cpuName()

    /** The temperatures cpuTempList keeps. */
    fun tempList(): MutableList<Int> = temps

    /**
     * The blocking read runs on Dispatchers.IO. The result is null when the file is missing,
     * unreadable or empty.
     */
    suspend fun readFileLine(path: String): String? = withContext(Dispatchers.IO) { readLine(path) }

    /** Each core's current frequency as a percent of its max (0 where the max can't be read). */
    suspend fun cpuFreqPercents(): List<Int> {
        // An index past the core count gets -1000 as its max, and the line below turns that into
        // 0.
        val freqs = cpuFreqList()
        return freqs.indices.map { i ->
            val max = if (i < cpuCoreCount()) getMaxFreq(i) else -1000
            // Integer percent: 1800000 of a 2400000 max gives 75. A max of 0 or -1000 gives 0.
            if (max > 0) freqs[i] * 100 / max else 0
        }
    }

    suspend fun getCpuTemp(): Int = withContext(Dispatchers.IO) {
        // The sensor read runs off the main thread; CpuManager supplies -1000 when no sensor can
        // be read, as the listener contract states.
        CpuManager.getCpuTemperature()
    }

    suspend fun getCpuFreqs(): List<Int> = withContext(Dispatchers.IO) {
        // Each of CpuManager's values is narrowed with toInt.
        CpuManager.getFrequencies().map { it.toInt() }
    }

    fun getCoreCount(): Int = CpuManager.getCoreCount()

    fun coreCount(): Int = getCoreCount()

    /** The chip name from the "Hardware" line of /proc/cpuinfo; empty when there is none. */
    fun getChipName(): String {
        // Lines are scanned in order and the first Hardware line wins, unlike cpuName below, which
        // keeps the last one.
        for (line in getCpuInfoList()) {
            // limit = 2 keeps any further colons inside the value, so only the first colon
            // separates key from value.
            val parts = line.split(":", limit = 2)
            if (parts.size == 2 && parts[0].trim().equals("Hardware", true)) {
                return parts[1].trim()
            }
        }
        return ""
    }

    /** The lines of /proc/cpuinfo; empty when it can't be read. */
    fun getCpuInfoList(): List<String> = try {
        // Any exception, such as missing read permission, gives an empty list, and getChipName
        // then returns "".
        File("/proc/cpuinfo").readLines()
    } catch (e: Exception) {
        emptyList()
    }
}

/**
 * This runs on the main thread through doWork's launch, so listeners are always called on Main.
 */
suspend fun CpuInfoManager.updateCpuInfo(temp: Int, freqs: List<Int>) {
    updateCpuTemp(temp)
    updateCpuFreqs(freqs)

    // Both updates finish before any listener runs; each listener gets temperature before
    // frequencies.
    ArrayList(listeners).forEach {
        it.onTempChanged(temp)
        it.onFreqChanged(freqs)
    }
}

/**
 * Yields -1000 instead of null when cpuFreqs is unset.
 */
suspend fun CpuInfoManager.currentCpuFreq(index: Int) = cpuFreqs?.get(index) ?: -1000

/**
 * Never returns null: an unset cpuFreqs gives a new empty list.
 */
suspend fun CpuInfoManager.currentCpuFreq() = cpuFreqs ?: arrayListOf()

/**
 * Cached after the first read; an empty result is read again next call.
 */
suspend fun CpuInfoManager.currentCpuName(): String {
    if (cpuName.isEmpty()) {
        cpuName = readCpuName()
    }
    return cpuName
}

/**
 * Reads nothing itself; returns the last stored temperature.
 */
suspend fun CpuInfoManager.currentCpuTemp() = cpuTemp

/**
 * Reads nothing itself; returns whatever value was last stored.
 */
suspend fun CpuInfoManager.currentCpuPercent(): Int {
    return cpuPercent
}

suspend fun CpuInfoManager.cpuName(): String {
    var cpuName = ""
    try {
        val fr = FileReader("/proc/cpuinfo")
        val br = BufferedReader(fr)
        // Scans the whole file, so the last Hardware line wins; empty string if none or on error.
        for (line in br.lineSequence()) {
            // The split needs a colon followed by at least one whitespace character, so a line
            // like "Hardware:X" gives one part and is skipped.
            val parts = line.split(":\\s+".toRegex(), 2).toTypedArray()
            if (parts.size > 1) {
                if (parts[0].trim { it <= ' ' }.equals("Hardware", ignoreCase = true)) {
                    cpuName = parts[1].trim { it <= ' ' }
                }
            }
        }
        fr.close()
        br.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return cpuName
}

/**
 * One entry per core; index i holds core i's cached max frequency.
 */
suspend fun CpuInfoManager.cpuMaxFreq(): List<Int> {
    val list = mutableListOf<Int>()
    // The list has one entry per core, in core order. Entries are -1000 where no max could be
    // read.
    repeat(cpuCoreCount()) {
        list.add(getMaxFreq(it))
    }
    return list
}

suspend fun CpuInfoManager.getMaxFreq(num: Int): Int {
    // Cache is sized on first call from the current core count.
    if (maxFreqCache.isEmpty()) {
        // Slots are created once, from the core count at the first call.
        repeat(cpuCoreCount()) {
            maxFreqCache.add(-1000)
        }
    }
    // A negative entry means the value has not been read yet
    if (maxFreqCache[num] < 0) {
        maxFreqCache[num] = cpuMaxFreqIO(num)
    }
    return maxFreqCache[num]
}

suspend fun CpuInfoManager.cpuMaxFreqIO(num: Int): Int {
    // This is the standard Linux cpufreq file, in kHz, matching the units of the current
    // frequencies.
    val maxString = "/sys/devices/system/cpu/cpu$num/cpufreq/cpuinfo_max_freq"
    // The result is null when the file is missing, unreadable or empty. In that case the fallback
    // below runs.
    val firstLine = readFileLine(maxString)
    if (firstLine != null) {
        // Unparsable text gives -1000, which stays negative, so getMaxFreq reads again next call.
        return try { firstLine.toInt() } catch (e: Exception) { -1000 }
    } else {
        // Fall back to the first core whose max frequency can be read
        repeat(cpuCoreCount()) {
            // The first readable core's max is returned in place of core num's own, and getMaxFreq
            // caches it under num.
            val backup = "/sys/devices/system/cpu/cpu$it/cpufreq/cpuinfo_max_freq"
            val line = readFileLine(backup)
            if (line != null) {
                try {
                    // This return leaves cpuMaxFreqIO itself, not just the current repeat step.
                    return line.toInt()
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
    }

    // No core's file could be parsed.
    return -1000
}

suspend fun CpuInfoManager.cpuPercent(): Int {
    val freqs = cpuFreqList()
    if (freqs.isEmpty()) {
        // With no frequency list at all, a fixed 50 is reported.
        return 50
    }

    var percent = 0
    repeat(cpuCoreCount()) {
        // Per-core share, e.g. 1200000 of 2400000 adds 50; integer division truncates.
        val max = getMaxFreq(it)
        if (max > 0) percent += freqs[it] * 100 / max
    }

    // The sum is averaged over the core count and capped at 100. Cores with an unreadable max
    // count as 0 in the average.
    return (percent / cpuCoreCount()).coerceAtMost(100)
}

/**
 * Passes through the list from cpuFreqPercents unchanged.
 */
suspend fun CpuInfoManager.cpuFreqPercent(): List<Int> = cpuFreqPercents()

suspend fun CpuInfoManager.cpuTempList(): List<Int> {
    // Reads only on first call; later calls return the same list.
    if (tempList().isEmpty()) {
        // The single reading taken here is never refreshed by this function.
        tempList().add(readCpuTemp())
    }
    return tempList()
}

/**
 * Only the first line is read. Any failure, including an empty file, is printed and returns null.
 */
suspend fun readLine(path: String): String? {
    return try {
        val fr = FileReader(path)
        val br = BufferedReader(fr)
        // BufferedReader.readLine gives null for an empty file. line.length then throws, and the
        // catch returns null.
        val line = br.readLine()
        fr.close()
        br.close()
        // Trim leading and trailing characters <= ' '
        var start = 0
        var end = line.length - 1
        var foundStart = false
        // Skips leading chars <= ' ' first, then trailing ones. An all-blank line returns "", and
        // "  42 " gives "42".
        while (start <= end) {
            // Until a non-blank character is found, this tests start; after that it tests end. An
            // all-blank line ends with start = end + 1.
            if (line[if(!foundStart) start else end] <= ' ') {
                if (!foundStart) {
                    start++
                } else {
                    end--
                }
            } else {
                if (!foundStart) {
                    foundStart = true
                } else {
                    break
                }
            }
        }

        // end is inclusive, hence end + 1. For start > end the result is "".
        return line.subSequence(start, end + 1).toString()
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}
