/*
 * Decides from the Secure settings whether an accessibility service of this package is enabled. It
 * can start this app's launcher activity or the system accessibility settings screen. Every method
 * returns false or does nothing for a null context.
 */
package com.caldazo.dante

import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * Checks whether an accessibility service of this app is switched on, and opens the app or the
 * system's accessibility settings accordingly.
 */
object AccessibilityUtil {

    fun accessibilitySettingsOn(context: Context?): Boolean {
        if (context == null) return false
        val resolver = context.contentResolver
        if (Settings.Secure.getInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) return false
        val services = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return false
        // The setting is a colon-separated list of "package/service" names. Matching the package
        // plus "/" keeps a longer package name with the same prefix from matching.
        return services.split(':').any { it.startsWith(context.packageName + "/") }
    }

    fun startOpenDante(context: Context?) {
        if (context == null) return
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun openAccessibilitySettings(context: Context?) {
        if (context == null) return
        context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
