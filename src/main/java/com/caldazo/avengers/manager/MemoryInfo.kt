/*
 * Each getter queries ActivityManager anew through read, so no figure is cached, and used memory
 * is always total minus available. isBoosted is a plain in-memory flag that nothing here sets or
 * clears. estimateFreedMemory blocks the calling thread until MemInfoManager's suspend query
 * returns.
 */
package com.caldazo.avengers.manager

import android.app.ActivityManager
import android.content.Context
import com.caldazo.boat.manager.MemInfoManager
import kotlinx.coroutines.runBlocking

/** Memory figures of the device, read from ActivityManager, and the "boosted" mark of the oldest screens. */
object MemoryInfo {

    /** Set after a boost has freed memory. */
    @JvmStatic
    var isBoosted: Boolean = false
        @JvmName("setBoosted") set

    /**
     * A new MemoryInfo is filled on every call, so two getters called one after the other may see
     * different figures.
     */
    private fun read(context: Context): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info
    }

    /** The bytes of memory available now. */
    @JvmStatic
    fun getAvailableMemory(context: Context): Long = read(context).availMem

    /** The used share of the total memory, in percent (0 when the total is unknown). */
    @JvmStatic
    fun getUsagePercent(context: Context): Int = getUsedPercent(context)

    /** The bytes of memory in use now. */
    @JvmStatic
    fun getUsedMemory(context: Context): Long {
        val info = read(context)
        return info.totalMem - info.availMem
    }

    /**
     * What a boost frees where other apps' processes can't be measured (Android 7 on): the memory
     * MemInfoManager counts as cleanable. Call it off the main thread.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun estimateFreedMemory(context: Context): Long = runBlocking { MemInfoManager.queryCurrentCanCleanRam() }

    @JvmStatic
    fun getUsedPercent(context: Context): Int {
        val info = read(context)
        if (info.totalMem <= 0) return 0
        // Multiplies in Long before dividing: 6 GB total with 1.5 GB available gives 4.5 * 100 / 6
        // = 75.
        return ((info.totalMem - info.availMem) * 100 / info.totalMem).toInt()
    }
}
