/*
 * Java callers write ThemeManager.getInstance(), and every call returns the same
 * app.state.ThemeManager object.
 */
package com.caldazo.walkr.theme

/**
 * The older screens' name for the theme holder: [getInstance] hands out app.state.ThemeManager,
 * the one the running program loads and changes.
 */
object ThemeManager {
    @JvmStatic
    fun getInstance(): app.state.ThemeManager = app.state.ThemeManager
}
