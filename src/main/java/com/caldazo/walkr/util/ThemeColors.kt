/*
 * Reads four per-widget settings and maps a theme index to a colour. Every read goes through pref,
 * which adds the widget id to the key, so each widget keeps its own values. Every alias name
 * returns exactly what colorIndex, colorOf, themeType, shapeType or sizeType returns, so changing
 * a key or a default in one of those changes all of its aliases.
 */
package com.caldazo.walkr.util

import app.presenter.AppPrefs
import kotlin.math.roundToInt

/**
 * The widget settings that the configuration screens save per appWidgetId (theme colour index,
 * dark mode, shape, size) and the colour of each theme index. Keys and fallbacks are those of
 * WidgetConfigCommonActivity: colour 0, dark mode 0 (light), shape 1 (square), size 1 (medium).
 */
object ThemeColors {

    /** Theme colours in the order of the theme colour popup: green, blue, yellow, orange, purple, red. */
    private val COLORS = intArrayOf(-13387392, -14319106, -13184, -31134, -1408804, -587166)

    /**
     * The key is the prefix followed by the id, so widget 7's colour is read from
     * "widget_theme_color_7"; a null preference store or a missing key both give def.
     */
    private fun pref(key: String, appWidgetId: Int, def: Int): Int =
        AppPrefs.prefs?.getInt(key + appWidgetId, def) ?: def

    // ——— saved theme colour index ———
    @JvmStatic fun colorIndex(appWidgetId: Int): Int = pref("widget_theme_color_", appWidgetId, 0)
    /**
     * Aliases of colorIndex that read the same key with the same default of 0.
     */
    @JvmStatic fun getColorIndex(appWidgetId: Int): Int = colorIndex(appWidgetId)
    @JvmStatic fun getThemeColorIndex(appWidgetId: Int): Int = colorIndex(appWidgetId)
    @JvmStatic fun getWidgetColor(appWidgetId: Int): Int = colorIndex(appWidgetId)

    // ——— colour of a theme index (unknown indexes give the first colour) ———
    @JvmStatic fun colorOf(index: Int): Int = COLORS.getOrElse(index) { COLORS[0] }
    /**
     * Every alias below returns colorOf(index), so an index outside 0 to 5, such as -1 or 6, also
     * gives COLORS[0] instead of throwing.
     */
    @JvmStatic fun themeColor(index: Int): Int = colorOf(index)
    @JvmStatic fun getColor(index: Int): Int = colorOf(index)
    @JvmStatic fun getColorForTheme(index: Int): Int = colorOf(index)
    @JvmStatic fun getColorValue(index: Int): Int = colorOf(index)
    @JvmStatic fun getThemeColor(index: Int): Int = colorOf(index)

    // ——— dark mode: 0 light, 1 dark ———
    @JvmStatic fun themeType(appWidgetId: Int): Int = pref("widget_dark_mode_", appWidgetId, 0)
    /**
     * Aliases of themeType; with nothing saved they return 0.
     */
    @JvmStatic fun getDarkMode(appWidgetId: Int): Int = themeType(appWidgetId)
    @JvmStatic fun getDarkModeValue(appWidgetId: Int): Int = themeType(appWidgetId)
    @JvmStatic fun getThemeMode(appWidgetId: Int): Int = themeType(appWidgetId)
    @JvmStatic fun getWidgetTheme(appWidgetId: Int): Int = themeType(appWidgetId)

    // ——— shape: 0 circle, 1 square ———
    @JvmStatic fun shapeType(appWidgetId: Int): Int = pref("widget_shape_", appWidgetId, 1)
    /**
     * Aliases of shapeType; with nothing saved they return 1.
     */
    @JvmStatic fun getShape(appWidgetId: Int): Int = shapeType(appWidgetId)
    @JvmStatic fun getShapeType(appWidgetId: Int): Int = shapeType(appWidgetId)
    @JvmStatic fun getShapeStyle(appWidgetId: Int): Int = shapeType(appWidgetId)
    @JvmStatic fun getCornerStyle(appWidgetId: Int): Int = shapeType(appWidgetId)

    // ——— size: 0 small, 1 medium, 2 large ———
    @JvmStatic fun sizeType(appWidgetId: Int): Int = pref("widget_size_", appWidgetId, 1)
    /**
     * Aliases of sizeType; with nothing saved they return 1.
     */
    @JvmStatic fun getSize(appWidgetId: Int): Int = sizeType(appWidgetId)
    @JvmStatic fun getSizeLevel(appWidgetId: Int): Int = sizeType(appWidgetId)
    @JvmStatic fun getSizeMode(appWidgetId: Int): Int = sizeType(appWidgetId)
    @JvmStatic fun getWidgetSize(appWidgetId: Int): Int = sizeType(appWidgetId)

    // ——— pixel values rounded to whole pixels ———
    @JvmStatic fun round(value: Float): Int = value.roundToInt()
    /**
     * All four only round to the nearest whole number, with ties going up: 2.5 gives 3 and -2.5
     * gives -2. pxToDp applies no density, so 75.6 gives 76 on any screen. NaN throws
     * IllegalArgumentException.
     */
    @JvmStatic fun roundToInt(value: Float): Int = value.roundToInt()
    @JvmStatic fun toRoundedInt(value: Float): Int = value.roundToInt()
    @JvmStatic fun pxToDp(value: Float): Int = value.roundToInt()

    // ——— colour of a view's colour mode: normal (palette) and pressed (accent) ———
    @JvmStatic fun getNormalColor(colorMode: Int): Int = app.state.ThemeManager.getPaletteColor(colorMode, 0)
    /**
     * Both pass the colour mode to ThemeManager with 0 as the second argument and return its
     * result unchanged.
     */
    @JvmStatic fun getPressedColor(colorMode: Int): Int = app.state.ThemeManager.getAccentColor(colorMode, 0)
}
