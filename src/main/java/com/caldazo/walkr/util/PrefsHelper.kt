/*
 * Every read and write goes to AppPrefs.prefs on each call; nothing is cached here.
 */
package com.caldazo.walkr.util

import app.presenter.AppPrefs

/**
 * Reads and writes the app's preferences (AppPrefs.prefs). Before the store is set up, reads give
 * the default and writes are dropped.
 */
object PrefsHelper {

    /**
     * A key holding another type makes SharedPreferences throw ClassCastException.
     */
    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean = AppPrefs.prefs?.getBoolean(key, default) ?: default

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        // apply changes the in-memory values at once and writes to disk in the background.
        AppPrefs.prefs?.edit()?.putBoolean(key, value)?.apply()
    }

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)

    @JvmStatic
    fun getLong(key: String, default: Long): Long = AppPrefs.prefs?.getLong(key, default) ?: default

    @JvmStatic
    fun getString(key: String, default: String?): String? = AppPrefs.prefs?.getString(key, default) ?: default

    @JvmStatic
    fun putString(key: String, value: String?) {
        // Writing null removes the key.
        AppPrefs.prefs?.edit()?.putString(key, value)?.apply()
    }

    /** A copy of the stored set, empty when none is stored. */
    @JvmStatic
    fun getStringSet(key: String): Set<String> = HashSet(AppPrefs.prefs?.getStringSet(key, null) ?: emptySet())

    @JvmStatic
    fun putStringSet(key: String, value: Set<String>) {
        // The set is copied because SharedPreferences may keep the instance it is given, and later
        // changes to that instance are not reliably saved.
        AppPrefs.prefs?.edit()?.putStringSet(key, HashSet(value))?.apply()
    }
}
