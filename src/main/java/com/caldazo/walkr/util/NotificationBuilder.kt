/*
 * Makes sure the channel exists on API 26 and later, then builds the notification; nothing is
 * posted here.
 */
package com.caldazo.walkr.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Builds the app's status notifications, in one quiet channel named after the app.
 */
object NotificationBuilder {

    /**
     * Checked before creating, so an existing channel with this id keeps the name and importance
     * it was made with.
     */
    const val CHANNEL_ID = "marvel_status"

    @JvmStatic
    fun build(
        context: Context,
        content: String,
        title: String,
        pendingIntent: PendingIntent?,
        largeIcon: Bitmap?,
        smallIcon: Int,
        ongoing: Boolean
    ): Notification {
        // Channels exist only from API 26; earlier versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is IMPORTANCE_LOW, so its notifications make no sound.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, AppUtils.getAppName(context), NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
        // With setOnlyAlertOnce, posting again under the same id updates quietly. A null
        // pendingIntent leaves a tap without an action.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(content)
            .setContentIntent(pendingIntent)
            .setLargeIcon(largeIcon)
            .setSmallIcon(smallIcon)
            .setOngoing(ongoing)
            .setOnlyAlertOnce(true)
            .build()
    }
}
