/*
 * Turns a swatch index into its view id and looks that view up inside the popup. It can find the
 * view only after show has inflated the layout into the card.
 */
package com.caldazo.walkr.popup

import com.caldazo.walkr.R
import com.caldazo.walkr.view.RoundCheckView

/**
 * Finds one colour swatch of a PopThemeColor, by the index its property gives: 0 purple, 1 red,
 * 2 green, 3 blue, 4 yellow, 5 orange.
 */
class ColorViewFactory(private val pop: PopThemeColor, private val index: Int) : () -> RoundCheckView {
    override fun invoke(): RoundCheckView {
        // Any index outside 0 to 4, negatives included, falls to orange.
        val id = when (index) {
            0 -> R.id.theme_purple
            1 -> R.id.theme_red
            2 -> R.id.theme_green
            3 -> R.id.theme_blue
            4 -> R.id.theme_yellow
            else -> R.id.theme_orange
        }
        return pop.findViewById(id)
    }
}
