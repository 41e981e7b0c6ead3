/*
 * Returns the size in bytes of the APK file at sourceDir, caching it in installedDate; failures
 * cache 0.
 */
package com.caldazo.avengers.manager

import java.io.File

suspend fun AppInfo.loadApkSize(): Long {
    if (installedDate != null) {
        return installedDate!!
    }
    val path = applicationInfo.sourceDir
    installedDate = try {
        File(path).length()
    } catch (e: Exception) {
        0L
    }
    return installedDate!!
}
