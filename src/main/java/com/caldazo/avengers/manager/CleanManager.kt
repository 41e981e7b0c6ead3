/*
 * Measures the cache size of each installed app and then clears those caches, reporting results to
 * weakly held listeners. scan() launches a background coroutine that sums each package's cache
 * bytes, using StorageStatsManager on API 30 and above or walking cache directories on shared
 * storage below that. The list is sorted largest first, stored on the main thread, and moves state
 * to SCANNED. clean() proceeds only from SCANNED, runs the directory delete pass only on API 29
 * and lower, then empties the list and notifies listeners. The state value keeps scans and cleans
 * from overlapping.
 */
package com.caldazo.avengers.manager

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.storage.StorageManager
import com.caldazo.avengers.MarvelApp
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.FileUtils
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionHelper

object CleanManager {

    /**
     * SupervisorJob keeps one failed scan from cancelling the scope for later scans.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Weak references keep listeners from holding registered objects alive; cleared entries are
     * pruned only in removeListener.
     */
    private var listeners = ArrayList<WeakReference<CleanListener>>()
    private var garbages = ArrayList<Garbage>()
    var state = State.INIT
    var totalSize = 0L

    fun scan() {
        // Repeated calls during a scan or clean are ignored, but a new scan may start from SCANNED
        // or CLEANED.
        if (state != State.SCANNING && state != State.CLEANING) {
            state = State.SCANNING
            scope.launch {
                scanGarbage()
            }
        }
    }

    private suspend fun scanGarbage() = withContext(Dispatchers.IO) {
        val pkgs = AppHelper.loadAppInfo()
        // This local shadows the field, so the published total changes only once scanComplete
        // runs.
        var totalSize = 0L
        val tempGarbages = ArrayList<Garbage>()
        if (Build.VERSION.SDK_INT > 29) {
            val context = MarvelApp.instance
            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager?
            val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager?
            if (PermissionHelper.hasUsageAccess() && storageManager != null && storageStatsManager != null) {
                val volumes = storageManager.storageVolumes
                pkgs.forEach {
                    // The app's own package is left out of the results.
                    if (it.pkgName == MarvelApp.instance.packageName) return@forEach
                    var size = 0L
                    volumes.forEach { volume ->
                        try {
                            val stats = storageStatsManager.queryStatsForPackage(
                                volume.uuid.run {
                                    if (this != null) {
                                        UUID.fromString(this)
                                    } else {
                                        StorageManager.UUID_DEFAULT
                                    }
                                },
                                it.pkgName,
                                Process.myUserHandle()
                            )
                            // If the query on a volume throws, that volume adds nothing, but the
                            // package is still listed with the bytes gathered so far.
                            size += stats.cacheBytes
                        } catch (e: Exception) {
                        }
                    }
                    totalSize += size
                    tempGarbages.add(Garbage(it.pkgName, size))
                }
            }
        } else {
            val procesList = FileUtils.getStoragePaths(MarvelApp.instance)
            pkgs.forEach {
                // This relative path is stored in the entry so that clean() can locate the same
                // directories again.
                val path = "/Android/data/" + it.pkgName + "/cache"
                val cachePaths = FileUtils.findCachePaths(path, procesList)
                var size = 0L
                for (cachePath in cachePaths) {
                    size += FileUtils.getDirSize(cachePath)
                }
                totalSize += size
                tempGarbages.add(Garbage(it.pkgName, size, path))
            }
        }
        // The comparison is negated to sort descending, so sizes 5, 20, 10 become 20, 10, 5.
        tempGarbages.sortWith(Comparator { o1, o2 -> -o1.size.compareTo(o2.size) })
        scanComplete(tempGarbages, totalSize)
    }

    /**
     * The results are published on Main, so listener callbacks run on the main thread.
     */
    private suspend fun scanComplete(items: ArrayList<Garbage>, size: Long) = withContext(Dispatchers.Main) {
        garbages = items
        totalSize = size
        state = State.SCANNED
        listeners.forEach { it.get()?.onScanned(totalSize) }
    }

    /**
     * The older clean screens' call forms: the scanned size, a scan that returns its items, the
     * clean, the scanned items.
     */
    fun totalSize(): Long = totalSize

    suspend fun scanItems(): List<Garbage> {
        // As scan(): no second scan while one is scanning or cleaning; a finished scan is reused.
        if (state != State.SCANNED && state != State.SCANNING && state != State.CLEANING) {
            state = State.SCANNING
            scanGarbage()
        }
        return getGarbages()
    }

    suspend fun cleanAll() = clean()

    suspend fun fetchGarbages(): List<Garbage> = getGarbages()

    suspend fun getGarbages(): List<Garbage> = withContext(Dispatchers.Main) {
        // The caller gets a copy, so the clear in onCleanComplete does not empty a list already
        // handed out.
        ArrayList<Garbage>(garbages)
    }

    suspend fun clean() = withContext(Dispatchers.IO) {
        // Without a finished scan there is nothing to delete, so the call returns without
        // notifying anyone.
        if (state != State.SCANNED) return@withContext
        state = State.CLEANING
        // Called with true before deleting and false after, bracketing the clean.
        MemInfoManager.recordAvailRamAtClean(true)
        if (Build.VERSION.SDK_INT <= 29) {
            val pnames = FileUtils.getStoragePaths(MarvelApp.instance)
            val pkgs = getGarbages()
            pkgs.forEach {
                val cachePaths = FileUtils.findCachePaths(it.path, pnames)
                cachePaths.forEach { p -> FileUtils.delete(p) }
            }
        }
        MemInfoManager.recordAvailRamAtClean(false)
        onCleanComplete()
    }

    private suspend fun onCleanComplete() = withContext(Dispatchers.Main) {
        garbages.clear()
        state = State.CLEANED
        // Listeners receive the scanned total before it is reset, so a 300 MB scan reports
        // onCleaned(300 MB) and the total then becomes 0.
        listeners.forEach { it.get()?.onCleaned(totalSize) }
        totalSize = 0L
    }

    fun addListener(listener: CleanListener) {
        listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: CleanListener) {
        // Besides the given listener, this also drops any references whose target has been
        // collected.
        listeners.removeAll { it.get() == null || it.get() === listener }
    }

    enum class State {
        INIT, SCANNING, SCANNED, CLEANING, CLEANED
    }

    /**
     * The path is empty for entries produced on API 30 and above.
     */
    data class Garbage(val pkgName: String, val size: Long, val path: String = "") {
        fun packageName(): String = pkgName
    }

    /**
     * The callbacks default to empty bodies, so a subclass overrides only the ones it needs.
     */
    open class CleanListener {
        open fun onScanned(scannedSize: Long) {}
        open fun onCleaned(releasedSize: Long) {}
    }
}
