/*
 * Turns a click into one of two system screens for one app's package, then closes the hosting
 * AppCacheActivity. The constructor that is called fixes the mode: with the app first it is 1, and
 * with the activity first it is 0. onClick branches on that mode once. The uninstall path starts
 * the system delete screen. The other path opens the app's details page in system settings.
 */
package com.caldazo.avengers.memory

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.caldazo.avengers.manager.AppInfo

// mode 0 uninstalls the app, any other mode opens its system details page
class AppActionListener : View.OnClickListener {

    @JvmField
    val mode: Int

    @JvmField
    val app: AppInfo

    @JvmField
    val activity: AppCacheActivity

    /**
     * App-first argument order gives mode 1, the details-page path, so callers choose the action
     * by the order of the arguments.
     */
    constructor(app: AppInfo, activity: AppCacheActivity) {
        mode = 1
        this.app = app
        this.activity = activity
    }

    /**
     * Activity-first argument order gives mode 0, the uninstall path.
     */
    constructor(activity: AppCacheActivity, app: AppInfo) {
        mode = 0
        this.activity = activity
        this.app = app
    }

    override fun onClick(view: View) {
        fun actionDelete() {
            // The "package:" scheme URI tells the system intent which installed app it targets.
            val packageName = "package:${app.packageName}"
            val uninstallIntent = Intent(Intent.ACTION_DELETE)
                .setData(Uri.parse(packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            view.context.startActivity(uninstallIntent)
            activity.finish()
        }

        fun actionClearCache() {
            val packageName = "package:${app.packageName}"
            val settingsIntent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse(packageName)
            )
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // because there is no existing task to join.
            if (view.context !is Activity) {
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Any failure to open settings is swallowed, so the hosting activity is still finished
            // afterwards.
            try {
                view.context.startActivity(settingsIntent)
            } catch (exception: Exception) {
                // Ignored.
            }
            activity.finish()
        }

        when (mode) {
            0 -> actionDelete()
            else -> actionClearCache()
        }
    }
}
