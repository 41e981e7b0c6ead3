package com.caldazo.walkr.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import app.state.ThemeManager
import com.caldazo.walkr.R
import common.app.ui.util.NavigationBarUtils
import common.app.ui.util.StatusBarUtils

/**
 * Theme-aware base activity that applies the current theme to the status bar and navigation bar,
 * and re-applies it when the dark mode changes.
 */
abstract class ThemeActivity : FragmentActivity(), ThemeManager.ThemeListener {

    /** The id of the container that holds the screen's content (and the fragments put in it). */
    @JvmField
    val contentContainerId: Int = R.id.walkr_content_container

    /** The layout inflated into the content container; 0 leaves the container empty. */
    open fun getContentLayoutId(): Int = 0

    open fun getBackgroundColor(): Int = ThemeManager.backgroundColor

    open fun getCardColor(): Int = ThemeManager.cardColor

    /** The screen's primary and accent colours; the primary one colours the status and navigation bars. */
    open fun getPrimaryColor(): Int = ThemeManager.primaryColor

    open fun getAccentColor(): Int = ThemeManager.primaryColor

    /** The theme resource set on the screen before it is built, outside and in dark mode; 0 keeps the manifest's. */
    open fun primaryThemeRes(): Int = 0

    open fun secondaryThemeRes(): Int = 0

    fun getContentContainer(): ViewGroup = findViewById(contentContainerId)

    /** A growth (promoted app) screen: ThemeInsetsListener gives it no status bar spacer. */
    open val isGrowthApp: Boolean = false

    /** A screen drawn under both system bars: ThemeInsetsListener gives it no spacers. */
    open val isEdgeToEdge: Boolean = false

    override fun onThemeModeChanged(isDarkMode: Boolean) {
        applyTheme()
    }

    /**
     * A color scheme change does not reapply the bar colors.
     */
    override fun onThemeKeyChanged(colorScheme: String) {
    }

    /**
     * Registers with ThemeManager for theme updates and applies the initial theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val themeRes = if (ThemeManager.getInstance().isNightMode) secondaryThemeRes() else primaryThemeRes()
        if (themeRes != 0) setTheme(themeRes)
        super.onCreate(savedInstanceState)
        // Registration comes before the first theme pass, so later dark mode changes reach this
        // activity through onThemeModeChanged.
        ThemeManager.getInstance().addListener(this)
        window.setBackgroundDrawable(ColorDrawable(getBackgroundColor()))
        val container = FrameLayout(this)
        container.id = contentContainerId
        setContentView(container)
        if (getContentLayoutId() != 0) {
            layoutInflater.inflate(getContentLayoutId(), container, true)
        }
        applyTheme()
    }

    /**
     * Gets the status bar color to use when applying theme.
     * The default implementation returns the primary theme color.
     */
    open fun getStatusBarColor(): Int {
        return getPrimaryColor()
    }

    /**
     * Gets the navigation bar color to use when applying theme.
     * The default implementation returns the primary theme color.
     */
    open fun getNavigationBarColor(): Int {
        return getPrimaryColor()
    }

    /**
     * Applies the current theme to the status bar and navigation bar.
     *
     * Outside dark mode, when [isAutoThemeEnabled] returns true and a bar does not support
     * light appearance, the dark color is used for that bar instead.
     */
    open fun applyTheme() {
        val themeManager = ThemeManager.getInstance()

        // Both branches assign this value, so the navigation bar color is set once, below.
        val navigationBarColor: Int

        if (themeManager.isNightMode) {
            WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = false
            StatusBarUtils.setStatusBarColor(this, getStatusBarColor())
            NavigationBarUtils.setDarkNavigationBar(this)
            navigationBarColor = getNavigationBarColor()
        } else {
            // Outside dark mode the status bar appearance is never changed here, so this check
            // reads the window's current appearance. The dark color is used only when auto theme
            // is on and the bar is not light.
            val statusBarColor = if (isAutoThemeEnabled() && !StatusBarUtils.isLightStatusBar(this)) {
                ThemeManager.getInstance().primaryColorDark
            } else {
                getStatusBarColor()
            }
            StatusBarUtils.setStatusBarColor(this, statusBarColor)

            // The same rule as the status bar, applied to the navigation bar on its own, so the
            // two bars can end up with different colors.
            navigationBarColor = if (isAutoThemeEnabled() && !NavigationBarUtils.isLightNavigationBar(this)) {
                ThemeManager.getInstance().primaryColorDark
            } else {
                getNavigationBarColor()
            }
        }

        NavigationBarUtils.setNavigationBarColor(this, navigationBarColor)
    }

    /**
     * Whether the dark color may replace the bar colors outside dark mode.
     */
    open fun isAutoThemeEnabled(): Boolean {
        return true
    }
}
