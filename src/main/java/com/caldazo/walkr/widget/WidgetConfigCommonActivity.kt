/*
 * Builds the shared settings list for widget config screens: theme colour, dark mode, shape and
 * size panels, each hidden when its support hook returns false. Settings live in AppPrefs under
 * keys suffixed with appWidgetId, and the getters and update*Text methods fall back to fixed
 * defaults when a key or the preferences object is missing. initViews wires the panels, adds an
 * optional subclass panel and ends by asking the subclass to bind its preview.
 */
package com.caldazo.walkr.widget

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.presenter.AppPrefs as AppPreferences
import com.caldazo.avengers.game.ThemeColorClickListener
import com.caldazo.avengers.widget.config.WidgetAngle2x1RamRomActivity
import com.caldazo.avengers.widget.config.WidgetClock1x1FlatActivity
import com.caldazo.walkr.R
import com.caldazo.walkr.popup.PopThemeColor
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.ThemeColors
import widgetconfig.OptionClickListener

abstract class WidgetConfigCommonActivity : WidgetConfigBaseActivity() {

    /**
     * The -1 sentinel getPanelLayoutId returns when no extra panel is wanted; initViews checks for
     * it.
     */
    private val defaultLayoutId = -1

    open fun getPanelLayoutId(): Int {
        return defaultLayoutId
    }

    /**
     * Called at the end of initViews, once every panel has been set up.
     */
    abstract fun bindWidgetPreview()

    open fun onExtraLayoutInflated() {}

    /**
     * Final so the base always inflates this settings content into its content container, which
     * supplies every panel looked up in initViews.
     */
    final override fun getRootLayoutId(): Int {
        return R.layout.content_widget_config
    }

    final override fun initViews() {
        val themeLayout = findViewById<View>(R.id.panel_theme)
        findViewById<View>(R.id.panel_theme_title)
        val colorRect = findViewById<ThemeRectRelativeLayout>(R.id.theme_color_rect)
        colorRect.setFixedColor(getThemeColor())
        themeLayout.setOnClickListener(ThemeColorClickListener(this, themeLayout, colorRect, 2))
        if (!getSupportTheme()) {
            themeLayout.visibility = View.GONE
            findViewById<View>(R.id.divider_theme).visibility = View.GONE
        }
        val darkLayout = findViewById<View>(R.id.panel_dark_mode)
        findViewById<View>(R.id.divider_dark_mode)
        if (!supportsDarkMode()) {
            darkLayout.visibility = View.GONE
            findViewById<View>(R.id.divider_dark_mode).visibility = View.GONE
        }
        // Title, listener and value text are set even when the panel was just hidden.
        darkLayout.findViewById<ThemeTextView>(R.id.panel_title).text = getString(R.string.dark_mode)
        darkLayout.setOnClickListener(OptionClickListener(this, darkLayout, 1))
        updateDarkModeText()
        val shapeLayout = findViewById<View>(R.id.panel_shape)
        val shapeDivider = findViewById<View>(R.id.divider_shape)
        if (!supportsShape()) {
            shapeLayout.visibility = View.GONE
            shapeDivider.visibility = View.GONE
        } else {
            shapeLayout.findViewById<ThemeTextView>(R.id.panel_title).text = getString(R.string.view_shape)
            shapeLayout.setOnClickListener(OptionClickListener(this, shapeLayout, 2))
            updateShapeText()
        }
        val sizeLayout = findViewById<View>(R.id.panel_size)
        // Worked case: with shape and size both unsupported, the shape divider is already gone and
        // the branch below hides the dark-mode divider too.
        if (!supportsSize()) {
            // hide the divider that would sit above the hidden size panel
            if (supportsShape()) {
                findViewById<View>(R.id.divider_shape).visibility = View.GONE
            } else {
                findViewById<View>(R.id.divider_dark_mode).visibility = View.GONE
            }
            sizeLayout.visibility = View.GONE
        } else {
            sizeLayout.findViewById<ThemeTextView>(R.id.panel_title).text = getString(R.string.size)
            sizeLayout.setOnClickListener(OptionClickListener(this, sizeLayout, 0))
            updateSizeText()
        }
        // The subclass panel is inflated after the built-in panels are wired, and
        // onExtraLayoutInflated runs only when one was added.
        if (getPanelLayoutId() != -1) {
            LayoutInflater.from(this).inflate(
                    getPanelLayoutId(), findViewById<ViewGroup>(R.id.widget_config_panel), true)
            onExtraLayoutInflated()
        }
        bindWidgetPreview()
    }

    open fun getSupportTheme(): Boolean {
        return true
    }

    open fun supportsDarkMode(): Boolean {
        return true
    }

    open fun supportsShape(): Boolean {
        // By default shape is offered to every subclass except WidgetClock1x1FlatActivity; size
        // below likewise excludes only WidgetAngle2x1RamRomActivity.
        return this !is WidgetClock1x1FlatActivity
    }

    open fun supportsSize(): Boolean {
        return this !is WidgetAngle2x1RamRomActivity
    }

    /**
     * Reads the stored theme index, falling back to DEFAULT_THEME when the key or preferences are
     * absent, and maps it to a colour through ThemeColors.themeColor.
     */
    fun getThemeColor(): Int {
        return ThemeColors.themeColor(AppPreferences.prefs?.getInt(
                "widget_theme_color_$appWidgetId",
                PopThemeColor.DEFAULT_THEME
        ) ?: PopThemeColor.DEFAULT_THEME)
    }

    /**
     * Defaults to 0, which getWidgetBackgroundColor and getTextColor treat as light.
     */
    fun getDarkMode(): Int {
        return AppPreferences.prefs?.getInt("widget_dark_mode_$appWidgetId",
                DEFAULT_OPTION_INDEX) ?: DEFAULT_OPTION_INDEX
    }

    /**
     * Defaults to 1, the same fallback updateSizeText uses, which that method labels medium.
     */
    fun getSize(): Int {
        return AppPreferences.prefs?.getInt("widget_size_$appWidgetId",
                1) ?: 1
    }

    /**
     * Only dark mode 0 gives the light colours. Any other stored value gives the dark ones, here
     * and in getTextColor. The preview's background, apart from the screen's getBackgroundColor.
     */
    fun getWidgetBackgroundColor(): Int {
        return if (getDarkMode() == 0) Color.WHITE else 0xFF202124.toInt()
    }

    fun getTextColor(): Int {
        return if (getDarkMode() == 0) 0xFF3C424A.toInt() else 0xFFCCCCCC.toInt()
    }

    /**
     * Reads the same key and default as getDarkMode; an unexpected stored value such as 7 is shown
     * as light, matching the colours.
     */
    fun updateDarkModeText() {
        val darkMode = AppPreferences.prefs?.getInt(
                "widget_dark_mode_$appWidgetId",
                DEFAULT_OPTION_INDEX
        ) ?: DEFAULT_OPTION_INDEX
        findViewById<View>(R.id.panel_dark_mode).findViewById<ThemeTextView>(R.id.panel_value)
            .text = when (darkMode) {
            0 -> getString(R.string.widget_dark_mode_light)
            1 -> getString(R.string.widget_dark_mode_dark)
            else -> getString(R.string.widget_dark_mode_light)
        }
    }

    /**
     * A missing shape defaults to 1, and any value except 0, for example 2, is labelled square.
     */
    fun updateShapeText() {
        val shapeMode = AppPreferences.prefs?.getInt(
                "widget_shape_$appWidgetId",
                1
        ) ?: 1
        findViewById<View>(R.id.panel_shape).findViewById<ThemeTextView>(R.id.panel_value)
            .text = if (shapeMode == 0) getString(R.string.view_shape_circle)
            else getString(R.string.view_shape_square)
    }

    /**
     * Values other than 0 and 2, including the default 1, are labelled medium; a stored 5 also
     * shows medium.
     */
    fun updateSizeText() {
        val size = AppPreferences.prefs?.getInt(
                "widget_size_$appWidgetId",
                1
        ) ?: 1
        findViewById<View>(R.id.panel_size).findViewById<ThemeTextView>(R.id.panel_value)
            .text = when (size) {
            0 -> getString(R.string.size_small)
            2 -> getString(R.string.size_large)
            1 -> getString(R.string.size_medium)
            else -> getString(R.string.size_medium)
        }
    }

    companion object {
        const val DEFAULT_OPTION_INDEX = 0
    }
}
