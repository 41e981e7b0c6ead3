/*
 * Shows a colour-theme popup with six round check views and reports the tapped one as an integer
 * index. Each view is looked up lazily from item_pop_color, and setupViews attaches one click
 * handler per view.
 */
package com.caldazo.avengers.popup

import android.content.Context
import color.ColorListener
import com.caldazo.avengers.R
import com.caldazo.walkr.popup.PopBase
import com.caldazo.walkr.view.RoundCheckView
import listener.ValueListener

class PopColor(context: Context, private val colorListener: ColorListener) : PopBase(context) {

    /**
     * The lazy lookups run findViewById on first access, so they must not be read before the
     * layout is inflated.
     */
    val themeBlack: RoundCheckView by lazy { findViewById<RoundCheckView>(R.id.theme_black) }
    val themeWhite: RoundCheckView by lazy { findViewById<RoundCheckView>(R.id.theme_white) }
    val themeGreen: RoundCheckView by lazy { findViewById<RoundCheckView>(R.id.theme_green) }
    val themeBlue: RoundCheckView by lazy { findViewById<RoundCheckView>(R.id.theme_blue) }
    val themeYellow: RoundCheckView by lazy { findViewById<RoundCheckView>(R.id.theme_yellow) }
    val themePurple: RoundCheckView by lazy { findViewById<RoundCheckView>(R.id.theme_purple) }

    /**
     * Exposes the same colorListener under the ValueListener type, which only compiles because
     * ColorListener is assignable to it.
     */
    val listener: ValueListener
        get() = colorListener

    override val layoutId: Int
        get() = R.layout.item_pop_color

    companion object {

        /**
         * An index of 0 matches themeBlack in setupViews.
         */
        const val defaultIndex = 0
    }

    /**
     * The fixed indices are 0 black, 1 white, 2 green, 3 blue, 4 yellow and 5 purple. Tapping a
     * view only forwards its index; nothing here marks that view as checked.
     */
    override fun setupViews() {
        themeBlack.setOnClickListener { colorListener(0) }
        themeWhite.setOnClickListener { colorListener(1) }
        themeGreen.setOnClickListener { colorListener(2) }
        themeBlue.setOnClickListener { colorListener(3) }
        themeYellow.setOnClickListener { colorListener(4) }
        themePurple.setOnClickListener { colorListener(5) }
    }
}
