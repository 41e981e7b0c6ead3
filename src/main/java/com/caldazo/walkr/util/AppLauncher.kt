/*
 * Wraps the intents that open activities, other apps, store pages and a mail app. Opening and
 * rating an app hand the work to common.DimenUtils.
 */
package com.caldazo.walkr.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Starts activities and builds the PendingIntents that open them.
 */
object AppLauncher {

    /** A PendingIntent that starts [intent]; immutable where the platform asks for a mutability flag. */
    @JvmStatic
    fun getActivityPendingIntent(context: Context, intent: Intent, requestCode: Int): PendingIntent {
        // FLAG_IMMUTABLE exists from API 23. With FLAG_UPDATE_CURRENT, a later call with the same
        // request code and an equal intent reuses the existing PendingIntent with the new extras,
        // because extras do not count toward that equality.
        val flags = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags)
    }

    /** Opens the installed app, or its store page when it is not installed. */
    @JvmStatic
    fun launchApp(context: Context, packageName: String) = common.DimenUtils.gotoApp(context, packageName)

    /** Opens the store page of the app, where it can be rated. */
    @JvmStatic
    fun rateApp(context: Context, packageName: String) = common.DimenUtils.openMarket(context, packageName)

    /** Opens a mail app to write feedback about this app, its name as the subject. */
    @JvmStatic
    fun sendFeedback(context: Context) {
        // ACTION_SENDTO with a bare mailto: URI resolves only to apps that handle mailto. NEW_TASK
        // lets the call start from a context that is not an activity.
        val intent = Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, context.applicationInfo.loadLabel(context.packageManager).toString())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // When no app can take the intent, the call returns without telling the user.
        try {
            context.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            // no mail app
        }
    }
}
