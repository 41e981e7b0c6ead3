/*
 * Rebuilds a row of title views from tab or title items; every setter passes its titles to one
 * builder. With a pager, a tap on a title switches to its page, and a page listener recolours the
 * titles. Without a pager, the first title is marked. The colours come from the ThemeTextView
 * colour modes.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * A toolbar showing one title per tab in theme colours. With a pager, a tap on a tab shows its
 * page and the shown page's title is highlighted.
 */
class ThemeTabToolbar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** A tab with its title. */
    class TabItem(val title: CharSequence)

    /** A plain title. */
    class Title(val title: CharSequence)

    /**
     * Kept in the same order as the child views, so a tab's index here is its page number.
     */
    private val tabViews = ArrayList<ThemeTextView>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setTabs(pager: ViewPager?, vararg tabs: TabItem) {
        showTitles(pager, tabs.map { it.title })
    }

    /**
     * setTabs, setupTabs and both setup overloads all end in showTitles. The setup overloads
     * differ only in taking TabItem or Title.
     */
    fun setupTabs(pager: ViewPager?, vararg tabs: TabItem) = setTabs(pager, *tabs)

    fun setup(pager: ViewPager?, vararg titles: Title) {
        showTitles(pager, titles.map { it.title })
    }

    fun setup(pager: ViewPager?, vararg tabs: TabItem) = setTabs(pager, *tabs)

    private fun showTitles(pager: ViewPager?, titles: List<CharSequence>) {
        removeAllViews()
        tabViews.clear()
        // 16 dp in pixels, for example 32 px at density 2.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        titles.forEachIndexed { index, title ->
            val tab = ThemeTextView(context, null)
            tab.text = title
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            tab.setPadding(padding, 0, padding, 0)
            if (pager != null) {
                // Setting currentItem fires onPageSelected, which recolours the tabs.
                tab.setOnClickListener { pager.currentItem = index }
            }
            // Full height, so the tap area spans the whole toolbar.
            addView(tab, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER_VERTICAL })
            tabViews.add(tab)
        }
        if (pager != null) {
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = highlight(position)
            })
            // The listener reports only later changes, so the current page is marked here.
            highlight(pager.currentItem)
        } else {
            highlight(0)
        }
    }

    /** The shown tab takes the text colour (mode 5), the others the secondary one (mode 6). */
    private fun highlight(position: Int) {
        // A position with no tab, such as a page past the last title, leaves every tab in mode 6.
        tabViews.forEachIndexed { index, tab -> tab.colorMode = if (index == position) 5 else 6 }
    }
}
