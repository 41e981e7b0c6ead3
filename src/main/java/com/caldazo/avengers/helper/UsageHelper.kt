/*
 * queryUsage takes the application context and hands query to a new thread. query builds a
 * package-to-time map and posts it to a Handler on the main looper. release() both clears that
 * Handler's queue and sets the flag that the posted block checks.
 */
package com.caldazo.avengers.helper

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.caldazo.avengers.BaseApplication

/**
 * How long each app was in the foreground over the last day, from UsageStatsManager (which needs
 * usage access; without it no app has a figure). The query runs on a thread of its own, so the
 * caller's list shows first, and the result reaches the callback on the main thread, unless
 * release() came first.
 */
class UsageHelper {

    interface Callback {
        /** Milliseconds in the foreground, by package; apps without a figure are left out. */
        fun onUsageLoaded(data: Map<String, Long>)
    }

    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    private var released = false

    fun queryUsage(packageNames: List<String>, callback: Callback) {
        val context = BaseApplication.getInstance().applicationContext
        // Each call starts its own thread, so two quick calls may deliver their maps in either
        // order.
        Thread { query(context, packageNames, callback) }.start()
    }

    private fun query(context: Context, packageNames: List<String>, callback: Callback) {
        val usage = HashMap<String, Long>()
        val manager = context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
        if (manager != null) {
            val now = System.currentTimeMillis()
            val stats = try {
                // The window is the 24 hours before now. A SecurityException leaves stats null and
                // the delivered map empty, as does a missing service.
                manager.queryAndAggregateUsageStats(now - 24 * 60 * 60 * 1000L, now)
            } catch (e: SecurityException) {
                null
            }
            stats?.forEach { (pkg, stat) ->
                if (pkg in packageNames) usage[pkg] = stat.totalTimeInForeground
            }
        }
        // removeCallbacksAndMessages drops only blocks already queued, so the flag is what stops a
        // block the thread posts after release.
        handler.post {
            if (!released) callback.onUsageLoaded(usage)
        }
    }

    fun release() {
        released = true
        handler.removeCallbacksAndMessages(null)
    }
}
