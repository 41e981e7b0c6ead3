/*
 * Fetches the PackageInfo with component, metadata and permission arrays that the other loaders
 * read, and caches it in packageInfo.
 */
package com.caldazo.avengers.manager

import android.content.pm.PackageInfo
import android.content.pm.PackageManager

suspend fun AppInfo.loadPackageInfo(): PackageInfo? {
    if (packageInfo == null) {
        packageInfo = try {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_ACTIVITIES or PackageManager.GET_RECEIVERS or PackageManager.GET_SERVICES or
                    PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA or PackageManager.GET_PERMISSIONS
            )
        } catch (e: Exception) {
            // Returning here skips caching, so callers get null and a failed lookup is tried again
            // on the next call.
            return null
        }
    }
    return packageInfo
}
