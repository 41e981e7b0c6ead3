/*
 * getLocale reads the first entry of the locale list from API 24 on, and the single locale field
 * before that. applyLanguage only forwards to LocaleUtils. Nothing in this object writes
 * currentLocale, so it stays empty until a caller sets it.
 */
package common.base.core.util

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import app.locale.LocaleUtils

/**
 * The oldest version's locale helper: applies the chosen language (through app.locale.LocaleUtils)
 * and remembers the locale last seen in a configuration.
 */
object LocaleUtil {

    /** The locale of the last configuration handled, e.g. "en_US"; empty before the first. */
    @JvmField
    var currentLocale: String = ""

    /** The first locale of [config], e.g. "en_US". */
    @JvmStatic
    fun getLocale(config: Configuration): String =
        (if (Build.VERSION.SDK_INT >= 24) config.locales.get(0) else @Suppress("DEPRECATION") config.locale).toString()

    /** Puts [language] ("system_language" for the device's) into the context's resources. */
    @JvmStatic
    fun applyLanguage(context: Context, language: String) {
        // Passes the context and language on unchanged; LocaleUtils does all the work.
        LocaleUtils.applyLocale(context, language)
    }
}
