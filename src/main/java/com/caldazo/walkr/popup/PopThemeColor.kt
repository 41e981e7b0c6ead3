/*
 * Shows a layout of six round check views for picking a theme colour index from 0 to 5. Each view
 * comes from a lazy ColorViewFactory delegate, so it is looked up on first access rather than at
 * construction. onInflated marks the view matching currentColor and gives each view a
 * ColorClickListener carrying its index. The colorListener passed in is exposed as a
 * ColorPickListener through getListener.
 */
package com.caldazo.walkr.popup

import android.content.Context
import colorpicker.ColorPickListener
import com.caldazo.walkr.R
import com.caldazo.walkr.view.RoundCheckView
import themecolor.ColorListener

class PopThemeColor(
    context: Context,
    val currentColor: Int,
    private val colorListener: ColorListener
) : PopBase(context) {

    val themeGreen: RoundCheckView by lazy(ColorViewFactory(this, 2))
    val themeBlue: RoundCheckView by lazy(ColorViewFactory(this, 3))
    val themeYellow: RoundCheckView by lazy(ColorViewFactory(this, 4))
    val themeOrange: RoundCheckView by lazy(ColorViewFactory(this, 5))
    val themePurple: RoundCheckView by lazy(ColorViewFactory(this, 0))
    val themeRed: RoundCheckView by lazy(ColorViewFactory(this, 1))

    fun getListener(): ColorPickListener = colorListener

    override fun getLayoutId(): Int = R.layout.pop_theme_color

    /**
     * A currentColor outside 0 to 5 leaves every view unchecked; the click indices below follow
     * the same 0 to 5 order as these checks.
     */
    override fun onInflated() {
        when (currentColor) {
            0 -> themeGreen.setCheck(true)
            1 -> themeBlue.setCheck(true)
            2 -> themeYellow.setCheck(true)
            3 -> themeOrange.setCheck(true)
            4 -> themePurple.setCheck(true)
            5 -> themeRed.setCheck(true)
        }
        themeGreen.setOnClickListener(ColorClickListener(this, 0))
        themeBlue.setOnClickListener(ColorClickListener(this, 1))
        themeYellow.setOnClickListener(ColorClickListener(this, 2))
        themeOrange.setOnClickListener(ColorClickListener(this, 3))
        themePurple.setOnClickListener(ColorClickListener(this, 4))
        themeRed.setOnClickListener(ColorClickListener(this, 5))
    }

    companion object {
        const val DEFAULT_THEME = 0
    }
}
