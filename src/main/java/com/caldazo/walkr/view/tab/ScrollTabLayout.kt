/*
 * A horizontally scrolling tab strip bound to a ViewPager: setupWithPager inflates one item per
 * adapter tab, each holding a normal and a selected variant of its icon and title. Given a pager
 * position offset, updateIndicator cross-fades those variants between two tabs and slides and
 * resizes a rounded indicator drawn beneath them. selectTab settles the alphas on the chosen tab
 * and animates scrollX so that tab is centred. setupWithPager must run first, because adapter is
 * lateinit and both other paths read tabs from tabContainer.
 */
package com.caldazo.walkr.view.tab

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import common.DimenUtils
import app.util.ViewUtils
import app.ui.tab.TabAnimationListener
import app.ui.tab.TabLayoutListener
import app.ui.tab.TabPageChangeListener
import com.caldazo.avengers.app.TabPagerAdapter
import com.caldazo.avengers.game.GameAnimatorListener
import com.caldazo.walkr.R
import com.caldazo.walkr.sheet.SheetClickListener
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import kotlin.math.max
import kotlin.math.min

class ScrollTabLayout(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    companion object {
        const val NO_INDEX = 0

        fun selectTab(tabLayout: ScrollTabLayout, selectedIndex: Int) {
            // previousIndex changes only when the selection does, so repeating the same index
            // keeps the earlier previous value.
            if (tabLayout.selectedIndex != selectedIndex) {
                tabLayout.previousIndex = tabLayout.selectedIndex
                tabLayout.selectedIndex = selectedIndex
            }

            // scrollWidth ends as this padding plus every tab's width, and leftWidth as the widths
            // of the tabs before the selected one; both use measured widths, which are zero before
            // layout.
            val horizontalPadding = ViewUtils.toPixelSize(1, 32)
            var scrollWidth = horizontalPadding
            var leftWidth = 0
            val tabCount = tabLayout.adapter.tabCount
            for (i in 0 until tabCount) {
                val tabView = tabLayout.tabContainer.getChildAt(i)
                val iconEn = tabView.findViewById<View>(R.id.tab_normal)
                val iconCn = tabView.findViewById<View>(R.id.tab_selected)
                if (i < selectedIndex) {
                    leftWidth += tabView.width
                }
                // Only the selected tab shows tab_selected; every other tab shows tab_normal,
                // which also clears any half-faded alphas left by updateIndicator.
                if (i == selectedIndex) {
                    iconEn.alpha = 0f
                    iconCn.alpha = 1f
                } else {
                    iconEn.alpha = 1f
                    iconCn.alpha = 0f
                }
                scrollWidth += tabView.width
            }
            // Scroll so that the selected tab ends up centred where possible.
            if (scrollWidth > 0) {
                // Puts the tab's centre at the view's centre: with a 300 px view and 100 px tabs,
                // index 2 gives 200 - 150 + 50 = 100, moving that tab from 200..300 to 100..200 on
                // screen. The clamp keeps the result between 0 and scrollWidth minus the view
                // width, and yields 0 when the content is narrower than the view.
                val expectedScrollX = leftWidth - tabLayout.width / 2
                val scrollX =
                    max(0, min(expectedScrollX + tabLayout.tabContainer.getChildAt(selectedIndex).width / 2, scrollWidth - tabLayout.width))
                // Cancelling first keeps an older scroll animation from running alongside the new
                // one.
                if (tabLayout.scrollAnimator.isRunning) {
                    tabLayout.scrollAnimator.cancel()
                }
                // Each new animator starts from the current scrollX, so an interrupted scroll
                // continues from where it stopped, over 200 ms.
                tabLayout.scrollAnimator = ValueAnimator.ofInt(tabLayout.scrollX, scrollX)
                tabLayout.scrollAnimator.duration = 200
                tabLayout.scrollAnimator.addUpdateListener(TabAnimationListener(
                    tabLayout,
                    1
                ))
                tabLayout.scrollAnimator.start()
            }
        }
    }

    lateinit var adapter: TabPagerAdapter
    val tabContainer = LinearLayout(context)
    val indicator = ThemeRectRelativeLayout(context)
    /**
     * Runs from 1 to 0 over 400 ms; its updates and lifecycle callbacks go to TabAnimationListener
     * and GameAnimatorListener.
     */
    val fadeAnimator = ValueAnimator.ofFloat(1f, 0f)
    /**
     * Replaced on every selectTab call; the initial animator is never started, so the first
     * isRunning check is false.
     */
    var scrollAnimator = ValueAnimator.ofInt(0, 1)
    /**
     * Both stay at -1 until selectTab first runs.
     */
    var previousIndex = -1
    var selectedIndex = -1
    /**
     * Buffers that getLocationInWindow fills on each updateIndicator call.
     */
    val targetLocation = IntArray(2)
    val currentLocation = IntArray(2)
    val parentLocation = IntArray(2)
    val globalLayoutListener = TabLayoutListener(this)

    init {
        isHorizontalScrollBarEnabled = false
        fadeAnimator.duration = 400
        fadeAnimator.addUpdateListener(
            TabAnimationListener(
                this,
                0
            )
        )
        fadeAnimator.addListener(GameAnimatorListener(this, 4))
        indicator.setColorMode(5)
        indicator.setTopRadius(DimenUtils.roundToPixels(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics)))
        indicator.setBottomRadius(DimenUtils.roundToPixels(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, Resources.getSystem().displayMetrics)))

        // The scroll view gets one RelativeLayout child holding the indicator and then the tab
        // row, so the indicator is drawn beneath the tabs. RelativeLayout converts the FrameLayout
        // params into its own LayoutParams, which is why updateIndicator can cast them.
        val container = RelativeLayout(context)
        addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        container.addView(indicator, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.toPixelSize(1, 40)))
        container.addView(tabContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setupWithPager(viewPager: ViewPager, adapter: TabPagerAdapter) {
        this.adapter = adapter
        viewPager.addOnPageChangeListener(TabPageChangeListener(this))

        val container = tabContainer
        // Clearing first lets a repeated call rebuild the row from the new adapter.
        container.removeAllViews()
        val tabCount = adapter.tabCount
        for (i in 0 until tabCount) {
            // Besides the four views looked up here, the item layout must hold tab_normal and
            // tab_selected, which selectTab and updateIndicator find in every child.
            val tabView = LayoutInflater.from(container.context).inflate(R.layout.theme_common_view_tab_item, container, false)
            val iconEn = tabView.findViewById<ThemeIcon>(R.id.bottom_item_icon)
            iconEn.setImageResId(adapter.getTabIconRes(i))
            val iconCn = tabView.findViewById<ThemeIcon>(R.id.bottom_item_icon_cn)
            iconCn.setImageResId(adapter.getTabIconRes(i))
            val title = tabView.findViewById<TextView>(R.id.bottom_item_title)
            title.text = adapter.getTabTitle(i)
            val titleCn = tabView.findViewById<TextView>(R.id.bottom_item_title_cn)
            titleCn.text = adapter.getTabTitle(i)

            tabView.setOnClickListener(SheetClickListener(i, this, viewPager))
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only the first tab gets a left edge margin and only the last a right one; a single
            // tab gets both.
            if (i == 0) {
                layoutParams.leftMargin = ViewUtils.toPixelSize(1, 16)
            } else {
                layoutParams.leftMargin = ViewUtils.toPixelSize(1, 0)
            }
            if (i == adapter.tabCount - 1) {
                layoutParams.rightMargin = ViewUtils.toPixelSize(1, 16)
            }
            container.addView(tabView, layoutParams)
        }
    }

    // Cross-fades the two tabs and moves the indicator from one to the other.
    fun updateIndicator(positionOffset: Float, position: Int, selectedIndex: Int) {
        // With the same tab on both sides there is nothing to blend.
        if (position == selectedIndex) {
            return
        }

        val container = tabContainer
        val previousTab = container.getChildAt(position)
        val selectedTab = container.getChildAt(selectedIndex)

        val previousTabIconEn = previousTab.findViewById<View>(R.id.tab_normal)
        val previousTabIconCn = previousTab.findViewById<View>(R.id.tab_selected)
        val selectedTabIconEn = selectedTab.findViewById<View>(R.id.tab_normal)
        val selectedTabIconCn = selectedTab.findViewById<View>(R.id.tab_selected)

        // At offset 0 the position tab fully shows its selected view and the target its normal
        // one; at 1 they have swapped.
        previousTabIconCn.alpha = 1 - positionOffset
        previousTabIconEn.alpha = positionOffset
        selectedTabIconCn.alpha = positionOffset
        selectedTabIconEn.alpha = 1 - positionOffset

        val previousWidth = previousTab.width
        val targetWidth = selectedTab.width

        selectedTab.getLocationInWindow(targetLocation)
        previousTab.getLocationInWindow(currentLocation)
        getLocationInWindow(parentLocation)

        val targetLeft = targetLocation[0] - parentLocation[0]
        val currentLeft = currentLocation[0] - parentLocation[0]

        val layoutParams = indicator.layoutParams as RelativeLayout.LayoutParams
        // Linear blend from the position tab's width at offset 0 to the target's at 1: 80 px to
        // 120 px at offset 0.25 gives 120 - 40 × 0.75 = 90.
        layoutParams.width = (targetWidth - (targetWidth - previousWidth) * (1 - positionOffset)).toInt()
        // The window lefts, minus this view's own, are on-screen offsets; adding scrollX turns
        // them into offsets within the scrolled content that holds the indicator. With current 20,
        // target 140, scrollX 50 and offset 0.5 this gives 50 + 140 - 120 × 0.5 = 130.
        layoutParams.leftMargin = (scrollX + targetLeft - (targetLeft - currentLeft) * (1 - positionOffset)).toInt()
        // Reassigning the params makes the indicator lay out again with the new width and margin.
        indicator.layoutParams = layoutParams
    }

    fun setTabName(names: List<String>) {
        // Adds the listener on every call; what runs on layout lives in TabLayoutListener.
        tabContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        var i = 0
        // Names pair with tabs by index; names past the last tab are skipped, and tabs past the
        // last name keep their titles.
        for (name in names) {
            if (i < tabContainer.childCount) {
                val view = tabContainer.getChildAt(i)
                view.findViewById<TextView>(R.id.bottom_item_title).text = name
                view.findViewById<TextView>(R.id.bottom_item_title_cn).text = name
            }
            i++
        }
    }
}
