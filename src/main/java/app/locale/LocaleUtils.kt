/*
 * Works out the device language tag once at initialization, then resolves a stored language string
 * into a Locale. applyLocale saves that Locale in currentLocale, which DateUtils reads for
 * formatting, and writes it into the context's resource configuration. The "system_language" value
 * stands in for the tag captured at startup.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LocaleUtils {
    /** The stored language when none is chosen: follow the device language. */
    const val defaultLanguage = "system_language"

    /**
     * Device language as "language" or "language-COUNTRY", e.g. "en-US", fixed at initialization.
     */
    @JvmField
    val systemLanguage: String
    /**
     * Human-readable device language with its country in parentheses.
     */
    @JvmField
    val displayLocaleName: String
    /**
     * Starts as the JVM default locale and is replaced on each applyLocale call.
     */
    @JvmField
    var currentLocale: Locale

    @JvmStatic
    fun applyLocale(context: Context, language: String): Context {
        // Matches defaultLanguage regardless of case and substitutes the device tag.
        val currentLanguage = if (language.equals("system_language", ignoreCase = true)) {
            systemLanguage
        } else {
            language
        }
        // A blank value falls back to English.
        val languages = if (currentLanguage.isBlank()) "en" else currentLanguage
        // Only the first two parts are used, so "zh-TW" becomes Locale("zh", "TW") and "fr"
        // becomes Locale("fr").
        val strs = languages.split("-").toTypedArray()
        val locale = if (strs.size >= 2) {
            Locale(strs[0], strs[1])
        } else if (strs.size == 1) {
            Locale(strs[0])
        } else {
            Locale.getDefault()
        }
        currentLocale = locale
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(currentLocale)
        // updateConfiguration
        val ctx = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.createConfigurationContext(configuration)
        } else {
            context
        }
        // Runs on every API level, so the original context's resources also pick up the locale.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return ctx
    }

    init {
        // Below API 24 the JVM default is used; otherwise the first entry of the system locale
        // list.
        val tempLocale = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Locale.getDefault()
        } else {
            LocaleList.getDefault().get(0)
        }
        val sb = StringBuilder(tempLocale.language)
        // The country is appended only when present, giving "en-US" or just "fr".
        if (tempLocale.country.isNotEmpty()) {
            sb.append("-").append(tempLocale.country)
        }
        systemLanguage = sb.toString()
        val tempLocale2 = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Locale.getDefault()
        } else {
            LocaleList.getDefault().get(0)
        }
        // An empty country still yields empty parentheses, e.g. "English()".
        displayLocaleName = tempLocale2.displayLanguage + "(" + tempLocale2.displayCountry + ")"
        currentLocale = Locale.getDefault()
    }
}
