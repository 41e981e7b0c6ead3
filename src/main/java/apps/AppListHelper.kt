/*
 * Queries a day of usage records, orders the packages by last use and drops system apps and this
 * app.
 */
package apps

import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * The apps the memory boost card shows: the installed third-party apps used most recently (from
 * UsageStatsManager, which needs usage access; empty without it), this app left out.
 */
object AppListHelper {

    fun getTopPackages(context: Context): List<String> {
        val usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager ?: return emptyList()
        val now = System.currentTimeMillis()
        val stats = try {
            // The window is the last 24 hours: 86,400,000 ms back from now.
            usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24 * 60 * 60 * 1000L, now)
        } catch (e: SecurityException) {
            null
        } ?: return emptyList()
        val pm = context.packageManager
        // distinct keeps the first occurrence, so each package stays at its most recent use.
        return stats.sortedByDescending { it.lastTimeUsed }
            .map { it.packageName }
            .distinct()
            .filter { pkg ->
                pkg != context.packageName && try {
                    // A package that cannot be looked up, such as one uninstalled since, is
                    // dropped instead of failing the whole list.
                    pm.getApplicationInfo(pkg, 0).flags and ApplicationInfo.FLAG_SYSTEM == 0
                } catch (e: Exception) {
                    false
                }
            }
    }
}
