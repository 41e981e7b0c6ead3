/*
 * Finds storage roots from the app's external files folders and builds candidate cache folders
 * under each root. It also sums folder sizes and deletes folders recursively. Every walk goes
 * through the files one by one, with no limit on depth.
 */
package com.caldazo.walkr.util

import android.content.Context
import android.os.Environment
import java.io.Closeable
import java.io.File

/**
 * Storage helpers for the cache cleaner: the storage roots of the device, the cache folders of a
 * package under them, folder sizes and deletion.
 */
object FileUtils {

    /**
     * The root of every mounted storage volume this app can reach, e.g. "/storage/emulated/0",
     * taken from the app's external files folders ("<root>/Android/data/<pkg>/files").
     */
    @JvmStatic
    fun getStoragePaths(context: Context): List<String> {
        val roots = ArrayList<String>()
        // For example, "/storage/sdcard1/Android/data/<pkg>/files" has the suffix at index 16, so
        // the root is "/storage/sdcard1".
        val suffix = "/Android/data/" + context.packageName
        for (dir in context.getExternalFilesDirs(null)) {
            // Volumes that are not available come back as null entries.
            if (dir == null) continue
            val path = dir.absolutePath
            val index = path.indexOf(suffix)
            // A path without the suffix, or one starting with it, gives no root.
            val root = if (index > 0) path.substring(0, index) else continue
            if (!roots.contains(root)) roots.add(root)
        }
        if (roots.isEmpty()) {
            // Used only when no volume gave a root.
            roots.add(Environment.getExternalStorageDirectory().absolutePath)
        }
        return roots
    }

    /** The folders root + path that exist, e.g. "/storage/emulated/0" + "/Android/data/<pkg>/cache". */
    @JvmStatic
    fun findCachePaths(path: String, roots: List<String>): List<File> {
        val result = ArrayList<File>()
        for (root in roots) {
            val file = File(root + path)
            // Missing folders are left out, so the list may be empty.
            if (file.exists()) result.add(file)
        }
        return result
    }

    /** The size in bytes of a file, or of all files under a folder; 0 when it does not exist. */
    @JvmStatic
    fun getDirSize(file: File): Long {
        if (!file.exists()) return 0L
        if (file.isFile) return file.length()
        var size = 0L
        // A folder that can't be listed adds 0.
        file.listFiles()?.forEach { size += getDirSize(it) }
        return size
    }

    /** Deletes a file, or a folder with everything under it. */
    @JvmStatic
    fun delete(file: File): Boolean {
        if (file.isDirectory) {
            // Children go first because File.delete fails on a folder that is not empty. The
            // result is only that of the last delete, so it is false when anything inside
            // remained.
            file.listFiles()?.forEach { delete(it) }
        }
        return file.delete()
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            // A null closeable is a no-op, and any exception from close is swallowed.
            closeable?.close()
        } catch (ignore: Exception) {
        }
    }
}
