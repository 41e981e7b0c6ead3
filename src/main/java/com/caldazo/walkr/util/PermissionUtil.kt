/*
 * Checks runtime, write-settings and usage-access grants, and whether the usage-access screen
 * exists.
 */
package com.caldazo.walkr.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings

/**
 * Special permissions the app asks the user to grant in the system settings.
 */
object PermissionUtil {

    /** Whether the runtime permission is granted to the app. */
    @JvmStatic
    fun isGranted(permission: String, context: Context): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** Whether the app may change system settings (brightness, rotation, ...). */
    @JvmStatic
    fun canWriteSettings(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)

    /** Whether the user granted the app access to usage statistics. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isUsageStatsGranted(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow returns a mode instead of throwing; its deprecation is what @Suppress
        // covers.
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        // Only MODE_ALLOWED counts, so MODE_DEFAULT, where the user never chose, reads as not
        // granted.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /** Whether the device has a settings screen where usage access can be granted. */
    @JvmStatic
    fun isUsageStatsAvailable(context: Context): Boolean {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        // Some devices have no activity for this action, and starting the intent there would throw
        // ActivityNotFoundException.
        return intent.resolveActivity(context.packageManager) != null
    }
}
