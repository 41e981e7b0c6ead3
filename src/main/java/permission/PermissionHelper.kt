/*
 * Reads the usage-stats app-op for this app's own uid and package, using the application instance
 * as context.
 */
package permission

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import com.caldazo.avengers.MarvelApp

/**
 * Permission checks of the cache cleaner.
 */
object PermissionHelper {

    /** Whether the user granted this app usage access (needed to read other apps' cache sizes). */
    @JvmStatic
    fun hasUsageAccess(): Boolean {
        val context = MarvelApp.instance
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager? ?: return false
        // checkOpNoThrow is deprecated on newer APIs, so the warning is suppressed.
        @Suppress("DEPRECATION")
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        // Only MODE_ALLOWED counts as granted; a missing AppOpsManager also gives false.
        return mode == AppOpsManager.MODE_ALLOWED
    }
}
