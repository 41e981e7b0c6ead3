package com.caldazo.avengers.manager

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.caldazo.boat.manager.BaseManager
import com.caldazo.avengers.MarvelApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.FileReader
import java.util.Random

object MemInfoManager: BaseManager() {

    private var totalRam: Long = 0
    private var availRam: Long = 0
    private var totalRom: Long = 0
    private var listeners = mutableListOf<MemoryListener>()

    // 是否校准
    private var calibrated = false
    private var randomSeed = 0

    // 内存校正因子
    private val rateFactor: Float
        get() {
            if (!calibrated) return 1f
            return randomRate
        }

    // 随机校正因子，不考虑是否校准
    private val randomRate: Float
        get() {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) 1f else {
                // 生成70% - 90%的随机数
                if (randomSeed == 0) {
                    // nextInt(100) gives 0 to 99. A draw of 0 leaves the seed looking unset, so
                    // the next read draws again and the rate can change.
                    randomSeed = Random().nextInt(100)
                }
                // 70 - 90
                val num = 70f + randomSeed.toFloat() * 20 / 100
                num / 100
            }
        }

    // 需要开IO线程去做
    private suspend fun totalRam(): Long = withContext(Dispatchers.IO) {
        try {
            val localFileReader = FileReader("/proc/meminfo")
            val localBufferedReader = BufferedReader(localFileReader, 8192)
            val split = localBufferedReader.readLine().split("\\s+".toRegex()).toTypedArray()
            // The first line is "MemTotal: <n> kB", so split[1] is kibibytes, converted here to
            // bytes. Any failure yields 0, which currentTotalRam treats as not yet read and
            // retries.
            val total = split[1].toLong() * 1024

            localBufferedReader.close()
            localFileReader.close()
            total
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    suspend fun totalRom(): Long = withContext(Dispatchers.IO) {
        val dir = Environment.getDataDirectory()
        val stat = StatFs(dir.path)
        stat.blockSize.toLong() * stat.blockCount
    }

    private suspend fun availRam(): Long = withContext(Dispatchers.IO) {
        val manager = MarvelApp.Companion.instance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)

        val lastAvail = info.availMem

        (totalRam() - (totalRam() - lastAvail) * rateFactor).toLong()
    }

    suspend fun availRom(): Long = withContext(Dispatchers.IO) {
        val dir = Environment.getDataDirectory()
        val stat = StatFs(dir.path)
        val rom = stat.blockSize.toLong() * stat.availableBlocks
        // Until cleaning is marked done, the cleanable size counts as free storage.
        if (CleanManager.state != CleanManager.State.CLEANED) {
            rom + CleanManager.totalSize
        } else rom
    }

    private suspend fun updateRamInfo(availRam: Long) = withContext(Dispatchers.Main) {
        this@MemInfoManager.availRam = availRam
        for (listener in listeners) {
            listener.onRamChanged(availRam)
        }
    }

    suspend fun currentAvailRam(): Long {
        return withContext(Dispatchers.Main) {
            // Zero means not fetched yet. After that, doWork refreshes the value.
            if (availRam == 0L) {
                availRam = availRam()
            }
            availRam
        }
    }

    suspend fun currentUsedRam(): Long {
        return withContext(Dispatchers.Main) { currentTotalRam() - currentAvailRam() }
    }

    suspend fun currentTotalRam(): Long {
        return withContext(Dispatchers.Main) {
            if (totalRam == 0L) {
                totalRam = totalRam()
            }
            totalRam
        }
    }

    suspend fun currentTotalRom(): Long {
        return withContext(Dispatchers.Main) {
            if (totalRom == 0L) {
                totalRom = totalRom()
            }
            totalRom
        }
    }

    suspend fun currentCanCleanRam(): Long {
        return withContext(Dispatchers.Main) {
            if (calibrated) {
                0L
            } else (currentUsedRam() * (1 - randomRate)).toLong()
        }
    }

    suspend fun currentAvailRamRate(): Float {
        return withContext(Dispatchers.Main) { currentAvailRam() / currentTotalRam().toFloat() }
    }

    suspend fun currentUsedRamRate(): Int {
        return withContext(Dispatchers.Main) { ((1 - currentAvailRamRate()) * 100f).toInt() }
    }

    fun setCalibrated(calibrated: Boolean) {
        this.calibrated = calibrated
        if (!calibrated) {
            // Clearing the seed makes the next calibration draw a new rate. Setting true keeps the
            // current rate.
            randomSeed = 0
        }
    }

    override suspend fun doWork() {
        val avail = availRam()
        updateRamInfo(avail)
    }

    fun addListener(memoryListener: MemoryListener) {
        if (!listeners.contains(memoryListener)) {
            listeners.add(memoryListener)
        }
    }

    fun removeListener(memoryListener: MemoryListener) {
        if (listeners.contains(memoryListener)) {
            listeners.remove(memoryListener)
        }
    }

    interface MemoryListener {
        fun onRamChanged(availRam: Long)
    }
}
