/*
 * Hands out colours and fonts from app.state.ThemeManager under short static names for Java
 * callers. withAlpha keeps the RGB bits, so 0xFF336699 with 0.5f gives 0x80336699.
 */
package com.caldazo.walkr.util

import android.content.Context
import android.graphics.Typeface
import app.state.ThemeManager
import kotlin.math.roundToInt

/**
 * Colours of the current theme by palette index (0 background, 1 card, 2 primary, 5 text, ... as
 * ThemeManager.getPaletteColor) and the theme's fonts.
 */
object ColorUtils {

    /**
     * Passes 0 as the second argument; the pie views pass an item's pie index there instead.
     */
    @JvmStatic
    fun getColor(index: Int): Int = ThemeManager.getPaletteColor(index, 0)

    @JvmStatic
    fun themeColor(index: Int): Int = getColor(index)

    /** The colour with its alpha replaced: 0.3f gives alpha 77. */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Float): Int = (color and 0x00FFFFFF) or ((alpha * 255).roundToInt() shl 24)

    /** A font from the assets, e.g. "fonts/marvel.ttf"; loaded once. */
    @JvmStatic
    fun getTypeface(context: Context, path: String): Typeface = ThemeManager.getTypeface(path)
}
