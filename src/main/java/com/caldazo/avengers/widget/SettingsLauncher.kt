/*
 * Starts an activity for an intent built from the given action. The flags replace the intent's own
 * flags, and a caller outside an activity needs FLAG_ACTIVITY_NEW_TASK among them. Any exception
 * is printed and dropped.
 */
package com.caldazo.avengers.widget

import android.content.Context
import android.content.Intent

/**
 * Opens a system settings screen by its action (Settings.ACTION_...) with the given intent flags,
 * for the entry widgets' clicks. A device without that screen leaves the tap without effect.
 */
object SettingsLauncher {
    @JvmStatic
    fun launch(flags: Int, context: Context, action: String) {
        try {
            context.startActivity(Intent(action).setFlags(flags))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
