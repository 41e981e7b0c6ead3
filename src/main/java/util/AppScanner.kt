/*
 * Gathers package names from running processes, then from running services, into one set that
 * keeps the order in which names are first seen, and removes this app's own package last.
 */
package util

import android.app.ActivityManager
import android.content.Context

/** Finds the apps that are running now. */
object AppScanner {

    /**
     * The packages of the running processes and services, each once, without this app. Processes
     * named "package:suffix" count for their package.
     */
    @JvmStatic
    fun getPackageNames(context: Context): List<String> {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val names = LinkedHashSet<String>()
        try {
            // A SecurityException from either call ends the gathering but keeps what was already
            // added, for example the process packages when only the services call fails.
            activityManager.runningAppProcesses?.forEach { process ->
                val packages = process.pkgList
                if (packages != null && packages.isNotEmpty()) names.addAll(packages)
                else names.add(process.processName.substringBefore(':'))
            }
            @Suppress("DEPRECATION")
            activityManager.getRunningServices(100)?.forEach { service ->
                names.add(service.service.packageName)
            }
        } catch (e: SecurityException) {
            // what the system does not let this app see is left out
        }
        // Removed after both sources are read, so this app is left out however it was found.
        names.remove(context.packageName)
        return names.toList()
    }
}
