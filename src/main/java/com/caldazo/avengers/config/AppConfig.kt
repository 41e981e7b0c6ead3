package com.caldazo.avengers.config

import app.lifecycle.AppSettings

/** The older screens' view of the app settings. */
object AppConfig {

    @JvmStatic
    fun getInstance(): AppConfig = this

    /** The language chosen in the settings ("system_language" to follow the device). */
    fun getLanguage(): String = AppSettings.language

    /** The same language setting, under the name the older settings screen reads. */
    fun getLocale(): String = AppSettings.language
}
