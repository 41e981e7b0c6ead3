/*
 * Thin entry points: total RAM is read here from ActivityManager, while available RAM goes to
 * MemoryInfo and both storage figures go to AppManager.
 */
package com.caldazo.avengers.manager

import android.app.ActivityManager
import android.content.Context
import com.caldazo.avengers.BaseApplication

/** RAM (from ActivityManager) and storage (the data partition) in bytes, for the oldest cards. */
object MemoryManager {

    /**
     * Uses the application instance instead of a caller's context, so it takes no argument;
     * totalMem is in bytes.
     */
    @JvmStatic
    fun getTotalRam(): Long {
        val info = ActivityManager.MemoryInfo()
        val context = BaseApplication.getInstance()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info.totalMem
    }

    @JvmStatic
    fun getAvailableRam(context: Context): Long = MemoryInfo.getAvailableMemory(context)

    @JvmStatic
    fun getTotalRom(): Long = AppManager.getTotalStorage()

    @JvmStatic
    fun getAvailableRom(): Long = AppManager.getFreeStorage()
}
