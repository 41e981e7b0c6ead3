/*
 * Handles a tap on a row of the cache list. On Android 10 and later it first checks whether usage
 * statistics can be read. When none come back and a usage-access settings screen exists, it shows
 * a dialog instead of going on. In every other case it opens AppCacheActivity for the tapped app.
 * The presenter supplies both the context used for system services and the activity that hosts the
 * dialog.
 */
package com.caldazo.avengers.memory.presenter

import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.View
import com.caldazo.avengers.R
import com.caldazo.avengers.memory.AppCacheActivity
import com.caldazo.walkr.dialog.DialogMessage
import app.presenter.ValueFormatter
import callback.PickerData

class CacheItemClickListener(
    val presenter: MemoryCleanItemPresenter,
    val appName: String,
    val cacheSize: Long
) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = presenter.pContext.context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            // The query covers everything from the epoch to now with INTERVAL_BEST, so any
            // recorded usage at all makes the list non-empty.
            val usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis())
            // No usage stats means usage access is missing; ask for it if the settings screen exists
            if (usageStatsList == null || usageStatsList.isEmpty()) {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                val list = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                // The dialog is shown only when some activity can handle the intent. If no such
                // screen exists, the code falls through and opens the cache screen anyway.
                if (list.size > 0) {
                    val activity = presenter.pContext.activity
                    val message = activity.getString(R.string.dialog_content_usage)
                    DialogMessage(content = message).apply {
                        callback = PickerData(0xb, activity, this)
                    }.showFromActivity(activity)
                    return
                }
            }
        }
        Intent(presenter.pContext.context, AppCacheActivity::class.java).apply {
            putExtra("app_info", appName)
            // The size goes out as already formatted text, so the receiving screen gets a display
            // string rather than the byte count.
            putExtra("cache_size", ValueFormatter.formatSize(cacheSize))
        }.also {
            presenter.pContext.context.startActivity(it)
        }
    }

}
