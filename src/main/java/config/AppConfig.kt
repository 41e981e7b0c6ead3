/*
 * Stores a single integer preference under a fixed key.
 */
package config

import app.presenter.AppPrefs

/** Settings of the older screens, kept in the app's preferences. */
object AppConfig {

    private const val KEY_STYLE_INDEX = "KEY_STYLE_INDEX"

    /** The index in StyleIcons.getIconIds() of the style picked in StyleActivity. */
    @JvmStatic
    fun setStyleIndex(index: Int) {
        // When AppPrefs.preferences is null, nothing is saved; apply writes in the background.
        AppPrefs.preferences?.edit()?.putInt(KEY_STYLE_INDEX, index)?.apply()
    }
}
