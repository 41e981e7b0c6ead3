/*
 * An interface only; each implementer restyles itself when called.
 */
package app.state

/**
 * A view or screen that follows the theme: ThemeManager calls it after the theme colors are
 * reloaded, with the new night mode.
 */
interface ThemeAware {
    fun onThemeChanged(isNight: Boolean)
}
