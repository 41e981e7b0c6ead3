/*
 * Two checks that read the device's release string and the current locale.
 */
package app.theme

import android.os.Build
import app.locale.LocaleUtils

/**
 * Theme settings of the app. Following the system dark mode is offered from the given Android
 * version on (the system setting came with Android 10).
 */
class ThemeConfig(val autoDarkModeSince: Int) {

    fun autoDarkMode(): Boolean {
        // Takes the major number of the release string: 10 gives 10, 11.0 gives 11, and a release
        // with no leading number gives 0.
        val release = Build.VERSION.RELEASE.substringBefore('.').toIntOrNull() ?: 0
        return release >= autoDarkModeSince
    }

    /**
     * Whether the app's own font can show the current language: true when the language's own
     * name is written in Latin letters.
     */
    fun loadLocale(): Boolean {
        val locale = LocaleUtils.currentLocale
        val name = locale.getDisplayLanguage(locale)
        // Only letters are checked, so spaces and hyphens do not matter; an empty name gives
        // false, English passes and Greek fails.
        return name.isNotEmpty() && name.filter { Character.isLetter(it) }.all {
            Character.UnicodeScript.of(it.code) == Character.UnicodeScript.LATIN
        }
    }
}
