/*
 * setColor and getColor share KEY_COLOR, and getColor returns the caller's default when nothing is
 * saved or there is no preference store.
 */
package config

import app.presenter.AppPrefs

/** The colour picked in ColorActivity, kept in the app's preferences. */
object ColorConfig {

    private const val KEY_COLOR = "KEY_COLOR"

    @JvmStatic
    fun setColor(color: Int) {
        AppPrefs.preferences?.edit()?.putInt(KEY_COLOR, color)?.apply()
    }

    @JvmStatic
    fun getColor(default: Int): Int = AppPrefs.preferences?.getInt(KEY_COLOR, default) ?: default
}
