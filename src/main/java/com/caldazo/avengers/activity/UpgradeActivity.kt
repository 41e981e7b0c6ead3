/*
 * Shows an upgrade screen with two buttons, each opening another app through AppLauncher, and
 * colors the system bars from the theme. onCreate sets the layout and wires the buttons.
 * applyTheme takes bar colors from getPrimaryColor and getStatusBarColor. Outside night mode it
 * uses the theme's primaryColor instead when auto theme is on and the bar is not light.
 */
package com.caldazo.avengers.activity

import android.os.Bundle
import android.view.View
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeToolbar
import com.caldazo.walkr.util.AppLauncher
import common.app.ui.util.NavigationBarUtils
import common.app.ui.util.StatusBarUtils
import res.R

class UpgradeActivity : BaseThemeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade)
        findViewById<ThemeToolbar>(R.id.toolbar).setColorMode(0)
        findViewById<View>(R.id.upgrade_button).setOnClickListener { onUpgradeClicked(it) }
        findViewById<View>(R.id.marvel_button).setOnClickListener { onMarvelClicked(it) }
    }

    private fun onUpgradeClicked(view: View) {
        AppLauncher.launchApp(this, "com.example.marvel")
    }

    private fun onMarvelClicked(view: View) {
        AppLauncher.launchApp(this, "com.example.marvel")
    }

    override fun getPrimaryColor(): Int {
        return ThemeManager.getInstance().getThemeColor()
    }

    override fun getStatusBarColor(): Int {
        return resources.getColor(R.color.upgrade_bar)
    }

    override fun applyTheme() {
        // Night mode always uses the fixed colors, a dark navigation bar and a light status bar;
        // the day branch only sets bar colors.
        if (ThemeManager.getInstance().isNightMode) {
            NavigationBarUtils.setDarkNavigationBar(this)
            NavigationBarUtils.setNavigationBarColor(this, getPrimaryColor())
            StatusBarUtils.setLightStatusBar(this)
            StatusBarUtils.setStatusBarColor(this, getStatusBarColor())
        } else {
            // Example: with auto theme on and a navigation bar that is not light, this uses
            // ThemeManager's primaryColor; with auto theme off or a light bar, it falls back to
            // getPrimaryColor, which returns getThemeColor.
            NavigationBarUtils.setNavigationBarColor(this, if (isAutoThemeEnabled() && !NavigationBarUtils.isLightNavigationBar(this)) ThemeManager.getInstance().primaryColor else getPrimaryColor())
            StatusBarUtils.setStatusBarColor(this,
                if (isAutoThemeEnabled() && !StatusBarUtils.isLightStatusBar(this)) ThemeManager.getInstance().primaryColor else getStatusBarColor())
        }
    }
}
