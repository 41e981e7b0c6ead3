/*
 * Forwards language reads to AppSettings and opens the shared preferences store when asked;
 * getInstance gives Java callers the object itself.
 */
package com.caldazo.avengers.config

import app.lifecycle.AppSettings

/** The older screens' view of the app settings. */
object AppConfig {

    @JvmStatic
    fun getInstance(): AppConfig = this

    /** Opens the app's preferences (the store MarvelApp opens) if nothing has yet. */
    @JvmStatic
    fun init(context: android.content.Context) {
        // Opens the store only while AppPrefs.prefs is still null, so a later init keeps the store
        // that is already set; mode 0 is private.
        if (app.presenter.AppPrefs.prefs == null) {
            app.presenter.AppPrefs.prefs = context.getSharedPreferences("com.example.marvel", 0)
        }
    }

    /** The language chosen in the settings ("system_language" to follow the device). */
    fun getLanguage(): String = AppSettings.language

    /** The same language setting, under the name the older settings screen reads. */
    fun getLocale(): String = AppSettings.language
}
