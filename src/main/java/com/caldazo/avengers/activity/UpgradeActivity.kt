package com.caldazo.avengers.activity

import android.os.Bundle
import android.view.View
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeToolbar
import com.caldazo.walkr.util.AppLauncher
import com.caldazo.walkr.util.StatusBarUtil
import com.caldazo.walkr.util.WindowUtil
import res.R

class UpgradeActivity : BaseThemeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade)
        findViewById<ThemeToolbar>(R.id.toolbar).setup(0)
        findViewById<View>(R.id.upgrade_button).setOnClickListener { onUpgradeClicked(it) }
        findViewById<View>(R.id.marvel_button).setOnClickListener { onMarvelClicked(it) }
    }

    private fun onUpgradeClicked(view: View) {
        AppLauncher.launchApp(this, "com.example.marvel")
    }

    private fun onMarvelClicked(view: View) {
        AppLauncher.launchApp(this, "com.example.marvel")
    }

    override fun getToolbarColor(): Int {
        return ThemeManager.getInstance().getThemeColor()
    }

    override fun getStatusBarColor(): Int {
        return resources.getColor(R.color.upgrade_bar)
    }

    /**
     * In dark mode the navigation bar takes the toolbar colour and the status bar uses light mode
     * with upgrade_bar. Otherwise each bar falls back to the theme colour when light bars are
     * wanted but not in effect.
     */
    override fun applyStatusBar() {
        if (ThemeManager.getInstance().isDarkMode()) {
            WindowUtil.clearLightBar(this)
            WindowUtil.setBarColor(this, getToolbarColor())
            StatusBarUtil.setLightMode(this)
            StatusBarUtil.setColor(this, getStatusBarColor())
        } else {
            WindowUtil.setBarColor(this, if (useLightBars() && !WindowUtil.isLightBar(this)) ThemeManager.getInstance().getThemeColor() else getToolbarColor())
            StatusBarUtil.setColor(this,
                if (useLightBars() && !StatusBarUtil.setLightMode(this)) ThemeManager.getInstance().getThemeColor() else getStatusBarColor())
        }
    }
}
