/*
 * Handles clicks for two unrelated kinds of views, and the constructor used fixes the mode that
 * decides how onClick casts the untyped data and target fields. Mode 0 marks one SheetLanguage row
 * as selected by recoloring every row. Mode 1 moves a ScrollTabLayout and its ViewPager to a new
 * tab.
 */
package com.caldazo.walkr.sheet

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.tab.ScrollTabLayout
import locale.LocaleItem

class SheetClickListener : View.OnClickListener {
    /**
     * Holds the language list in mode 0 and the ViewPager in mode 1. onClick casts it by mode, so
     * a mismatched pair throws.
     */
    val data: Any
    val position: Int
    val target: ViewGroup
    /**
     * Any value other than 0 takes the tab branch.
     */
    val mode: Int

    constructor(sheetLanguage: SheetLanguage, languages: ArrayList<LocaleItem>, position: Int) {
        mode = 0
        target = sheetLanguage
        data = languages
        this.position = position
    }

    constructor(position: Int, indicator: ScrollTabLayout, viewPager: ViewPager) {
        mode = 1
        this.position = position
        target = indicator
        data = viewPager
    }

    override fun onClick(v: View) {
        val data = data
        val newPos = position
        val target = target
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val code = (data as ArrayList<LocaleItem>)[newPos].code
                val se = target as SheetLanguage

                // Throws if the code has no row view. It relies on initView having keyed itemViews
                // by the same codes it put in the list.
                val selectedView = se.itemViews[code]!!
                se.selectedCode = code
                // Every row is first reset to the unselected color pair, and then only the tapped
                // row is recolored, so exactly one row shows as selected.
                se.itemViews.values.forEach {
                    val itemMenu: ThemeRectRelativeLayout = it.findViewById(R.id.trl_language)
                    val itemText: ThemeTextView = it.findViewById(R.id.ttv_language)
                    itemMenu.apply { colorMode = 1 }
                    itemText.apply { colorMode = 5 }
                }
                val itemMenu: ThemeRectRelativeLayout =
                    selectedView.findViewById(R.id.trl_language)
                val itemText: ThemeTextView = selectedView.findViewById(R.id.ttv_language)
                itemMenu.apply { colorMode = 2 }
                itemText.apply { colorMode = 0 }
            }
            else -> {
                val st = target as ScrollTabLayout
                val oldPos = st.selectedIndex
                // Tapping the current tab does nothing. For example, tapping 3 while on tab 2
                // records previousIndex 2, selects 3, restarts the fade and shows page 3.
                if (newPos != oldPos) {
                    st.previousIndex = oldPos
                    st.selectedIndex = newPos
                    val fadeAnimator: ValueAnimator = st.fadeAnimator
                    // Cancelling a running fade lets start() replay it from the beginning for the
                    // new pair of indices.
                    if (fadeAnimator.isRunning) {
                        fadeAnimator.cancel()
                    }
                    fadeAnimator.start()
                    (data as ViewPager).currentItem = newPos
                }
            }
        }
    }
}
