/*
 * Reads and writes app-wide display settings in AppPrefs.prefs, falling back to a default whenever
 * prefs is null or a key is missing. Night mode comes from two stored flags checked against the
 * system UI mode, and saveNightMode writes the same two keys that isNightMode reads.
 */
package app.lifecycle

import android.content.res.Configuration
import app.presenter.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import app.locale.LocaleUtils
import app.state.ThemeManager
import app.util.ViewUtils

object AppSettings {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val nightModeState = MutableStateFlow(false)

    val language: String
        get() {
            val default = LocaleUtils.defaultLanguage
            // If prefs is null or has no language key, LocaleUtils.defaultLanguage is returned.
            return AppPrefs.prefs?.getString("KEY_PREFERENCE_LANGUAGE", default) ?: default
        }

    /** The dark mode to start with: the night mode of the settings. */
    fun darkMode(): Boolean = isNightMode()

    fun isNightMode(): Boolean {
        val byUser = AppPrefs.prefs?.getBoolean("KEY_NIGHT_MODE", false) ?: false
        val bySys = AppPrefs.prefs?.getBoolean("KEY_NIGHT_MODE_BY_SYSTEM", false) ?: false
        // The system setting only matters when both flags are set. For example, byUser true and
        // bySys true on a day-mode system gives false. byUser true and bySys false gives true
        // whatever the system uses. byUser false always gives false.
        if (byUser && bySys && (ThemeManager.getAppContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
            return false
        }
        return byUser
    }

    /** Whether MarvelService shows its status notification; on unless turned off. */
    fun isNotificationEnabled(): Boolean = AppPrefs.prefs?.getBoolean("KEY_NOTIFICATION", true) ?: true

    fun saveNightMode(byUser: Boolean, bySys: Boolean) {
        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "KEY_NIGHT_MODE", byUser) }
        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "KEY_NIGHT_MODE_BY_SYSTEM", bySys) }
    }
}
