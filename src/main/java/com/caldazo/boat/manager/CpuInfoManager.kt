package com.caldazo.boat.manager

import com.caldazo.avengers.manager.CpuManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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

    val instance: CpuInfoManager
        get() = this

    private val listeners = ArrayList<CpuInfoListener>()

    /** Set once the cooler has run. */
    var isCooled = false
        private set

    fun setCooled(cooled: Boolean) {
        isCooled = cooled
    }

    fun addListener(listener: CpuInfoListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        start()
    }

    fun removeListener(listener: CpuInfoListener) {
        listeners.remove(listener)
    }

    override suspend fun doWork() {
        val temp = getCpuTemp()
        val freqs = getCpuFreqs()
        withContext(Dispatchers.Main) {
            ArrayList(listeners).forEach {
                it.onTempChanged(temp)
                it.onFreqChanged(freqs)
            }
        }
    }

    suspend fun getCpuTemp(): Int = withContext(Dispatchers.IO) {
        CpuManager.getCpuTemperature()
    }

    suspend fun getCpuFreqs(): List<Int> = withContext(Dispatchers.IO) {
        CpuManager.getFrequencies().map { it.toInt() }
    }

    fun getCoreCount(): Int = CpuManager.getCoreCount()

    /** The chip name from the "Hardware" line of /proc/cpuinfo; empty when there is none. */
    fun getChipName(): String {
        for (line in getCpuInfoList()) {
            val parts = line.split(":", limit = 2)
            if (parts.size == 2 && parts[0].trim().equals("Hardware", true)) {
                return parts[1].trim()
            }
        }
        return ""
    }

    /** The lines of /proc/cpuinfo; empty when it can't be read. */
    fun getCpuInfoList(): List<String> = try {
        File("/proc/cpuinfo").readLines()
    } catch (e: Exception) {
        emptyList()
    }
}
