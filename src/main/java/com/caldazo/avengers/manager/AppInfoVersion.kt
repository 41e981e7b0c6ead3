/*
 * Caches the version name on first call, using "unknown" when it is missing or on error.
 */
package com.caldazo.avengers.manager

suspend fun AppInfo.loadVersion(): String {
    versionName?.let { return it }
    versionName = try {
        loadPackageInfo()?.versionName ?: "unknown"
    } catch (e: Exception) {
        "unknown"
    }
    return versionName!!
}
