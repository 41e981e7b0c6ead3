/*
 * A singleton whose only work, refresh, suspends until MemInfoManager.doWork finishes, so it must
 * be called from a coroutine.
 */
package com.caldazo.avengers.manager

/**
 * The older RAM boost screen's process cleaner: after the running processes are ended,
 * [refresh] reads the available RAM again, so its listeners (widgets, notification) show it.
 */
object ProcessCleaner {
    @JvmStatic
    fun getInstance(): ProcessCleaner = this

    suspend fun refresh() = MemInfoManager.doWork()
}
