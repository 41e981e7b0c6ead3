/*
 * Stores one boolean preference. When AppPrefs.prefs is null, reads give false and writes are
 * dropped.
 */
package com.caldazo.dante

import app.presenter.AppPrefs

/**
 * The home's watch switch (menu_button): its on/off state, kept in the app's preferences.
 */
object Watchman {

    private const val KEY_ENABLE = "key_watchman_enable"

    fun isEnable(): Boolean = AppPrefs.prefs?.getBoolean(KEY_ENABLE, false) ?: false

    fun setEnable(enable: Boolean) {
        AppPrefs.prefs?.edit()?.putBoolean(KEY_ENABLE, enable)?.apply()
    }
}
