/*
 * Handles a click on an app detail control by running one of three actions on the given package,
 * chosen by an integer code, and then closing the detail activity. Code 0 uninstalls through
 * DimenUtils.uninstall. Code 1 launches the package's launcher entry. Any other value opens the
 * system application details settings screen.
 */
package com.caldazo.avengers.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import common.DimenUtils
import com.caldazo.avengers.manager.AppInfo

class AppDetailClickListener(
    val activity: AppDetailActivity,
    val appInfo: AppInfo,
    val action: Int): View.OnClickListener {

    // Without an action the listener opens the system's app details screen
    constructor(appInfo: AppInfo, activity: AppDetailActivity) : this(activity, appInfo, 2)

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                DimenUtils.uninstall(activity, appInfo.packageName)
                activity.finish()
            }
            1 -> {
                val launchIntent = activity.packageManager.getLaunchIntentForPackage(appInfo.packageName)
                // getLaunchIntentForPackage returns null for a package with no launcher entry, so
                // nothing starts but the activity still finishes.
                if (launchIntent != null) {
                    activity.startActivity(launchIntent)
                }
                activity.finish()
            }
            else -> {
                val context = view.context
                val uri = Uri.parse("package:" + appInfo.packageName)
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri)
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Any failure to open the settings screen is swallowed so that finish() below
                // still runs.
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                }
                activity.finish()
            }
        }
    }
}
