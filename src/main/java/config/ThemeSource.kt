/*
 * Finds the style by its resource name at run time, so a theme has a style only if a style
 * resource bears exactly its name.
 */
package config

import app.state.ThemeManager
import com.caldazo.avengers.R

/**
 * The activity theme (style resource) of the older screens, from the theme chosen in the settings.
 */
object ThemeSource {

    /**
     * Returns the object itself, for callers that expect an instance.
     */
    @JvmStatic
    fun getInstance(): ThemeSource = this

    /**
     * The style named after the chosen theme (ThemeManager.themeName, e.g. "theme_green") when the
     * resources hold one, else the app theme.
     */
    fun getThemeId(): Int {
        val context = ThemeManager.getAppContext()
        val id = context.resources.getIdentifier(ThemeManager.themeName, "style", context.packageName)
        // getIdentifier gives 0 when no style has that name, for example an unknown theme name,
        // and AppTheme is used instead.
        return if (id != 0) id else R.style.AppTheme
    }
}
