/*
 * Lists launchable apps, looks up icons and running apps, and kills the background processes of
 * third-party apps, with the work done on Dispatchers.IO. appInfo queries launcher activities once
 * and keeps the result in appCache. That cache is only read or replaced on Dispatchers.Main.
 * cleanRunningProcess gets service processes from getCleanableProcesses, which filters them
 * through isThirdPartyApp, then kills each one by package name. Failures are swallowed, so lookups
 * return null or partial lists.
 */
package com.caldazo.walkr.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import app.state.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppHelper {
    private var appCache = arrayListOf<AppInfo>()

    /** The older screens' name for [appInfo]. */
    suspend fun loadAppInfo(): List<AppInfo> = appInfo()

    @SuppressLint("QueryPermissionsNeeded")
    suspend fun appInfo(): List<AppInfo> = withContext(Dispatchers.IO) {
        // This is a copy, so adding to it below leaves appCache untouched until updateAppCache
        // runs. An empty cache, including one left by a query that found no apps, makes the query
        // run again.
        val cachedApps = findAppCache()
        if (cachedApps.isNotEmpty()) {
            return@withContext cachedApps
        }

        try {
            val manager = ThemeManager.getAppContext().packageManager
            val intent = Intent(Intent.ACTION_MAIN, null).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            }
            val resolved = manager.queryIntentActivities(intent, 0)
            val packageNames = hashSetOf<String>()

            // A package with several launcher activities appears once, with its application icon
            // and the label of the first activity the query returned for it.
            for (info in resolved) {
                val appInfo = info.activityInfo.applicationInfo
                val packageName = appInfo.packageName
                if (packageNames.contains(packageName)) {
                    continue
                }

                packageNames.add(packageName)
                cachedApps.add(
                    AppInfo(
                        appInfo.loadIcon(manager),
                        info.loadLabel(manager).toString(),
                        packageName,
                        manager.getPackageInfo(packageName, 0).versionName ?: "",
                        appInfo.flags
                    )
                )
            }
            // Only reached when every entry loaded. If anything above throws, the apps gathered so
            // far are returned but not cached, so the next call queries again.
            updateAppCache(cachedApps)
        } catch (e: Exception) {
        }

        cachedApps
    }

    @SuppressLint("MissingPermission")
    suspend fun cleanRunningProcess(context: Context) = withContext(Dispatchers.IO) {
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processList = getCleanableProcesses(context)
            // getCleanableProcesses builds its entries with a null package list. For those entries
            // the else branch kills the package named by the part of the process name before any
            // ':'.
            for (process in processList) {
                val packageList = process.pkgList
                if (packageList != null) {
                    for (pkg in packageList) {
                        activityManager.killBackgroundProcesses(pkg)
                    }
                } else {
                    activityManager.killBackgroundProcesses(stripProcessSuffix(process.processName))
                }
            }
        } catch (e: Exception) {
        }
    }

    /** The older screens' names for [cleanRunningProcess], and for this helper itself. */
    suspend fun killRunningProcesses(context: Context) = cleanRunningProcess(context)

    suspend fun cleanRunningProcesses(context: Context) = cleanRunningProcess(context)

    /**
     * Returns the object itself, so callers that expect an instance accessor share the same cache.
     */
    val instance: AppHelper
        get() = this

    /** The installed apps that are running now (AppScanner's packages), this app's own excepted. */
    suspend fun getRunningApps(): List<com.caldazo.avengers.manager.AppInfo> = withContext(Dispatchers.IO) {
        val context = ThemeManager.getAppContext()
        // Packages that are no longer installed throw NameNotFoundException and are dropped by
        // mapNotNull. Other exceptions are not caught here.
        util.AppScanner.getPackageNames(context).mapNotNull { pkg ->
            try {
                com.caldazo.avengers.manager.AppInfo().apply {
                    applicationInfo = context.packageManager.getApplicationInfo(pkg, 0)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
    }

    suspend fun appIcon(pkgName: String): Drawable? = withContext(Dispatchers.IO) {
        try {
            ThemeManager.getAppContext().packageManager.getApplicationIcon(pkgName)
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun findAppCache() = withContext(Dispatchers.Main) {
        ArrayList(appCache)
    }

    private suspend fun updateAppCache(appInfos: List<AppInfo>) {
        withContext(Dispatchers.Main) {
            appCache = ArrayList(appInfos)
        }
    }

    /**
     * For example, "pkg.name:remote" becomes "pkg.name". A name without ':' (index -1) or one
     * starting with ':' (index 0) is returned unchanged.
     */
    private fun stripProcessSuffix(processName: String): String {
        val separatorIndex = processName.indexOf(':')
        return if (separatorIndex > 0) {
            processName.substring(0, separatorIndex)
        } else {
            processName
        }
    }

    // Processes of running services that belong only to third-party apps
    private fun getCleanableProcesses(context: Context): List<ActivityManager.RunningAppProcessInfo> {
        val result = arrayListOf<ActivityManager.RunningAppProcessInfo>()
        val handledProcesses = arrayListOf<String>()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Looks at up to 100 running services. Several services in one process yield a single
        // entry, keyed by process name, that carries the pid of the first service.
        val runningServices = activityManager.getRunningServices(100)

        for (service in runningServices) {
            if (handledProcesses.contains(service.process)) {
                continue
            }
            handledProcesses.add(service.process)
            result.add(ActivityManager.RunningAppProcessInfo(service.process, service.pid, null))
        }

        // Removing through the iterator lets the list be filtered while it is walked. A process is
        // kept only if every one of its packages passes isThirdPartyApp.
        val filteredResult = result.iterator()
        while (filteredResult.hasNext()) {
            val process = filteredResult.next()
            val packageList = process.pkgList
            if (packageList != null) {
                if (!packageList.all { isThirdPartyApp(it) }) {
                    filteredResult.remove()
                }
            } else if (!isThirdPartyApp(stripProcessSuffix(process.processName))) {
                filteredResult.remove()
            }
        }

        return result
    }

    private fun isThirdPartyApp(pkgName: String): Boolean {
        // This app's own package never counts as third-party, so it is never killed.
        if (ThemeManager.getAppContext().packageName == pkgName) {
            return false
        }

        try {
            val packageInfo = ThemeManager.getAppContext().packageManager.getPackageInfo(pkgName, 0)
            if ((packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                return false
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // Reached for packages without FLAG_SYSTEM, and also for packages the manager cannot find,
        // which therefore count as third-party.
        return true
    }

    class AppInfo(
        val icon: Drawable,
        val name: String,
        val pkgName: String,
        var version: String,
        private var flags: Int
    ) {
        /** The older screens' name for [pkgName]. */
        val packageName: String
            get() = pkgName
    }
}
