/*
 * Handles the language setting row in two stages. Kind 0 opens a SheetLanguage with the current
 * language and a kind 1 instance of this class as its callback. Kind 1 takes the chosen language
 * string and, only when it differs from AppSettings.language, saves it, applies the locale to the
 * Application, reloads the theme locale and relaunches the app's launch activity.
 */
package theme.settings

import android.content.Intent
import android.app.Application
import android.view.View
import functions.Action
import app.lifecycle.AppSettings
import app.locale.LocaleUtils
import app.presenter.AppPrefs
import app.state.ThemeManager
import app.util.ViewUtils
import com.caldazo.walkr.sheet.SheetLanguage

// kind 0 opens the language sheet, any other kind applies the chosen language
class LanguageItemAction(val presenter: SettingsItemPresenter, val kind: Int) :
    Action {
    override operator fun invoke(view: Any?): Any? {
        if (kind != 0) {
            val language = view as String
            // Picking the language already in use does nothing, so no restart happens.
            if (AppSettings.language != language) {
                AppPrefs.sharedPreferences?.let { ViewUtils.putStringPref(it, "KEY_PREFERENCE_LANGUAGE", language) }
                val applicationContext =
                    presenter.pContext.view.context.applicationContext as Application
                LocaleUtils.applyLocale(applicationContext, language)
                // fails early if the theme config has not been set up yet
                ThemeManager.config
                ThemeManager.isLoaded = ThemeManager.config.loadLocale()
                // restart the app so the new language takes effect
                presenter.pContext.activity.packageManager.getLaunchIntentForPackage(
                    presenter.pContext.activity.packageName)?.apply {
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so the
                    // activities start over under the new locale; if the package has no launch
                    // intent, nothing is started.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }?.also { presenter.pContext.activity.startActivity(it) }
            }
        } else {
            view as View
            SheetLanguage(
                presenter.pContext.fragmentActivity,
                AppSettings.language,
                    LanguageItemAction(
                            presenter,
                            1
                    )
            )
                .show(presenter.pContext.activity)
        }
        return Unit
    }
}
