/*
 * Shows a floating-size popup with five size rows and reports taps as string keys. setupViews
 * first highlights currentSize and then wires the clicks. highlightSize restyles every row from
 * one key, so it can be called again to move the highlight.
 */
package com.caldazo.avengers.popup

import android.content.Context
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.presenter.FloatingSizeListener
import com.caldazo.walkr.popup.PopBase
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import listener.ValueListener

class PopSize(
    context: Context,
    val currentSize: String,
    private val sizeListener: FloatingSizeListener)
    : PopBase(context) {

    /**
     * These are lazily resolved from item_pop_color's sibling layout item_pop_size on first use.
     */
    val sizeSmall: ThemeRectRelativeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.size_small) }
    val sizeNormal: ThemeRectRelativeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.size_normal) }
    val sizeLarge: ThemeRectRelativeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.size_large) }
    val sizeXLarge: ThemeRectRelativeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.size_x_large) }
    val sizeXXLarge: ThemeRectRelativeLayout by lazy { findViewById<ThemeRectRelativeLayout>(R.id.size_xx_large) }

    val listener: ValueListener
        get() = sizeListener

    override val layoutId: Int
        get() = R.layout.item_pop_size

    companion object {

        const val defaultIndex = 0

        @JvmStatic
        fun applySelectedStyle(layout: ThemeRectRelativeLayout, selected: Boolean) {
            if (selected) {
                layout.setColorMode(2)
                (layout.getChildAt(0) as ThemeTextView).setColorMode(0)
            } else {
                layout.setColorMode(1)
                (layout.getChildAt(0) as ThemeTextView).setColorMode(5)
            }
        }
    }

    override fun setupViews() {
        highlightSize(currentSize)
        // Clicks only pass the key to sizeListener. The highlight changes only if highlightSize is
        // called afterwards.
        sizeSmall.setOnClickListener { sizeListener("floating_size_small") }
        sizeNormal.setOnClickListener { sizeListener("floating_size_normal") }
        sizeLarge.setOnClickListener { sizeListener("floating_size_large") }
        sizeXLarge.setOnClickListener { sizeListener("floating_size_x_large") }
        sizeXXLarge.setOnClickListener { sizeListener("floating_size_xx_large") }
    }

    /**
     * Each row is compared on its own, so an unknown key leaves all five rows unselected. For
     * example, "floating_size_large" gives only sizeLarge mode 2.
     */
    fun highlightSize(s: String) {
        applySelectedStyle(sizeSmall, s == "floating_size_small")
        applySelectedStyle(sizeNormal, s == "floating_size_normal")
        applySelectedStyle(sizeLarge, s == "floating_size_large")
        applySelectedStyle(sizeXLarge, s == "floating_size_x_large")
        applySelectedStyle(sizeXXLarge, s == "floating_size_xx_large")
    }
}
