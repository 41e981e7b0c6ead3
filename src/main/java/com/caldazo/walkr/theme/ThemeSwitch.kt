/*
 * A SwitchCompat tinted with ThemeManager colours, one for the checked state and another
 * otherwise, on both thumb and track; the tint is set at construction and again on each theme
 * change.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.state.ThemeAware
import app.state.ThemeManager

class ThemeSwitch(context: Context, attrs: AttributeSet?)
    : SwitchCompat(context, attrs), ThemeAware {
    init {
        ThemeManager.addListener(this)
        applyThemeTint()
    }

    override fun onThemeChanged(isNight: Boolean) {
        applyThemeTint()
    }

    fun applyThemeTint() {
        // ColorStateList picks the first state set that matches, so the checked entry comes first
        // and the empty set serves as the fallback for every other state.
        val thumbStates = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        val thumbColors = intArrayOf(ThemeManager.primaryColor, ThemeManager.textPrimaryColor)
        DrawableCompat.setTintList(
            thumbDrawable,
            ColorStateList(thumbStates, thumbColors)
        )

        val trackStates = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        )
        val trackColors = intArrayOf(
            ThemeManager.primaryColorFaded,
            ThemeManager.getPaletteColor(8, 0)
        )
        DrawableCompat.setTintList(
            trackDrawable,
            ColorStateList(trackStates, trackColors)
        )
    }
}
