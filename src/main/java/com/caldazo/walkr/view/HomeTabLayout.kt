/*
 * Builds a themed row of tabs that follows a ViewPager. setupTabs inflates one tab per page, with
 * weighted spacer views between them. The selected tab shows its title at full width and an opaque
 * background, while the other tabs collapse. A tab tap runs a 400 ms animator that crossfades from
 * lastIndex to currentIndex. A page swipe drives the same crossfade, applyTabTransition, straight
 * from the scroll offset, and updateTabs snaps every tab to its final state. readAttributes must
 * create tabContainer, and setupTabs must set homeAdapter, before any listener or theme change
 * fires.
 */
package com.caldazo.walkr.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.theme.ThemeFloatRect
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import android.animation.AnimatorListenerAdapter
import com.caldazo.walkr.util.ColorUtils
import com.caldazo.walkr.util.ViewUtils
import com.caldazo.walkr.R

class HomeTabLayout(context: Context, attributeSet: AttributeSet?) : ThemeFloatRect(context, attributeSet) {

    /**
     * Width in pixels of the selected tab's title. Transitions scale this value by the animation
     * or scroll factor.
     */
    private val tabWidth = ViewUtils.dpToPx(60f, context)
    /**
     * Runs from 1 down to 0. Because the update listener passes currentIndex as the start tab, at
     * 1 the new tab is still collapsed and the old one is full, so the animation ends showing the
     * new tab.
     */
    private val animator =  ValueAnimator.ofFloat(1f, 0f)

    private lateinit var viewPager: ViewPager
    private lateinit var tabContainer: LinearLayout
    private lateinit var homeAdapter: HomeAdapter

    /**
     * Both indices stay -1 until setupTabs calls updateTabs(0), which sets currentIndex to 0 and
     * leaves lastIndex at -1.
     */
    private var lastIndex = -1
    private var currentIndex = -1

    init {
        animator.duration = 400
        animator.addUpdateListener { animation ->
            val factor = animation.animatedValue as Float
            // For example, at factor 0.25 the new tab's title is 0.75 of tabWidth wide and the old
            // tab's title is 0.25 of it.
            applyTabTransition(currentIndex, lastIndex, factor)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // Nothing happens here, but Animator calls onAnimationEnd after a cancel as well, so a
            // cancelled animation still snaps the tabs.
            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // index equals currentIndex here, so the indices stay as they are. The call only
                // clears the fractional widths and alphas the animation left behind.
                updateTabs(currentIndex)
            }
        })
    }

    /**
     * lastIndex changes only when the index really changes, so repeated calls with the same index
     * keep the previous tab on record. Unselected titles get width 0 and GONE, and the selected
     * one gets tabWidth.
     */
    private fun updateTabs(index: Int) {
        if (currentIndex != index) {
            lastIndex = currentIndex
            currentIndex = index
        }
        // Image-mode tabs have no icon views, so this branch sets only the title, background and
        // rect.
        if (homeAdapter.isImageMode()) {
            val count = homeAdapter.getCount()
            for (i in 0 until count) {
                // Tabs alternate with spacer views, so tab i is child i * 2
                val tabLayout = tabContainer.getChildAt(i * 2)
                val titleView = tabLayout.findViewById<View>(R.id.titleId)
                val alphaView = tabLayout.findViewById<View>(R.id.bgAlphaId)
                val rectView = tabLayout.findViewById<View>(R.id.rectId)
                val lp = titleView.layoutParams
                if (i == index) {
                    lp.width = tabWidth
                    titleView.layoutParams = lp
                    titleView.visibility = View.VISIBLE
                    alphaView.alpha = 1f
                    rectView.alpha = 1f
                } else {
                    lp.width = 0
                    titleView.layoutParams = lp
                    titleView.visibility = View.GONE
                    alphaView.alpha = 0f
                    rectView.alpha = 0f
                }
            }
        } else {
            val count = homeAdapter.getCount()
            for (i in 0 until count) {
                val tabLayout = tabContainer.getChildAt(i * 2)
                val titleView = tabLayout.findViewById<View>(R.id.titleId)
                val alphaView = tabLayout.findViewById<View>(R.id.bgAlphaId)
                val rectView = tabLayout.findViewById<View>(R.id.rectId)
                val iconView = tabLayout.findViewById<View>(R.id.iconId)
                val iconActiveView = tabLayout.findViewById<View>(R.id.iconActiveId)
                val lp = titleView.layoutParams
                // Resets both icon alphas, because a transition can leave them at fractions. After
                // that, visibility alone decides which icon shows.
                iconView.alpha = 1f
                iconActiveView.alpha = 1f
                if (i == index) {
                    lp.width = tabWidth
                    titleView.layoutParams = lp
                    titleView.visibility = View.VISIBLE
                    alphaView.alpha = 1f
                    rectView.alpha = 1f
                    // The selected tab shows iconView and every other tab shows iconActiveView.
                    iconView.visibility = View.VISIBLE
                    iconActiveView.visibility = View.INVISIBLE
                } else {
                    lp.width = 0
                    titleView.layoutParams = lp
                    titleView.visibility = View.GONE
                    alphaView.alpha = 0f
                    rectView.alpha = 0f
                    iconView.visibility = View.INVISIBLE
                    iconActiveView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Gives the start tab's title width and alphas 1 - factor and the end tab's factor, so the two
     * tabs swap smoothly. For example, with tabWidth 150 px and factor 0.4, the start title is 90
     * px wide and the end title is 60 px. Both indices must be valid page positions.
     */
    private fun applyTabTransition(start: Int, end: Int, factor: Float) {
        if (start == end) {
            return
        }
        val startTabLayout = tabContainer.getChildAt(start * 2)
        val endTabLayout = tabContainer.getChildAt(end * 2)
        if (homeAdapter.isImageMode()) {
            val startTitle = startTabLayout.findViewById<View>(R.id.titleId)
            val startAlpha = startTabLayout.findViewById<View>(R.id.bgAlphaId)
            val startRect = startTabLayout.findViewById<View>(R.id.rectId)
            val endTitle = endTabLayout.findViewById<View>(R.id.titleId)
            val endAlpha = endTabLayout.findViewById<View>(R.id.bgAlphaId)
            val endRect = endTabLayout.findViewById<View>(R.id.rectId)
            // Titles are made VISIBLE because updateTabs sets unselected ones to GONE. The
            // shrinking width now does the collapsing.
            startTitle.visibility = View.VISIBLE
            var lp = startTitle.layoutParams
            lp.width = (tabWidth * (1 - factor )).toInt()
            startTitle.layoutParams = lp
            startAlpha.alpha = 1 - factor
            startRect.alpha = 1 - factor
            endTitle.visibility = View.VISIBLE
            lp = endTitle.layoutParams
            lp.width = (tabWidth * factor).toInt()
            endTitle.layoutParams = lp
            endAlpha.alpha = factor
            endRect.alpha = factor
        } else {
            val startTitle = startTabLayout.findViewById<View>(R.id.titleId)
            val startAlpha = startTabLayout.findViewById<View>(R.id.bgAlphaId)
            val startRect = startTabLayout.findViewById<View>(R.id.rectId)
            val startIcon = startTabLayout.findViewById<View>(R.id.iconId)
            val startIconActive = startTabLayout.findViewById<View>(R.id.iconActiveId)
            val endTitle = endTabLayout.findViewById<View>(R.id.titleId)
            val endAlpha = endTabLayout.findViewById<View>(R.id.bgAlphaId)
            val endRect = endTabLayout.findViewById<View>(R.id.rectId)
            val endIcon = endTabLayout.findViewById<View>(R.id.iconId)
            val endIconActive = endTabLayout.findViewById<View>(R.id.iconActiveId)
            // Both icons of each tab are shown so they can crossfade. The start tab fades iconView
            // out and iconActiveView in, and the end tab does the reverse.
            startTitle.visibility = View.VISIBLE
            startIcon.visibility = View.VISIBLE
            startIconActive.visibility = View.VISIBLE
            var lp = startTitle.layoutParams
            lp.width = (tabWidth * (1 - factor )).toInt()
            startTitle.layoutParams = lp
            startAlpha.alpha = 1 - factor
            startRect.alpha = 1 - factor
            startIcon.alpha = 1 - factor
            startIconActive.alpha = factor
            endTitle.visibility = View.VISIBLE
            endIcon.visibility = View.VISIBLE
            endIconActive.visibility = View.VISIBLE
            lp = endTitle.layoutParams
            lp.width = (tabWidth * factor).toInt()
            endTitle.layoutParams = lp
            endAlpha.alpha = factor
            endRect.alpha = factor
            endIcon.alpha = factor
            endIconActive.alpha = 1 - factor
        }
    }

    /**
     * Creates the tab container here, so it exists before setupTabs fills it. The container is
     * inset by tabPadding on all four sides.
     */
    override fun readAttributes(context: Context, attributeSet: AttributeSet?) {
        super.readAttributes(context, attributeSet)
        setCornerRadius(this.resources.getDimensionPixelOffset(R.dimen.cornerRadius))
        tabContainer = LinearLayout(context)
        tabContainer.orientation = LinearLayout.HORIZONTAL
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val p = this.resources.getDimensionPixelOffset(R.dimen.tabPadding)
        params.setMargins(p, p, p, p)
        addView(tabContainer, params)
    }

    override fun onThemeChanged(isChanged: Boolean) {
        super.onThemeChanged(isChanged)
        // Reapplies the current selection after the theme changes.
        updateTabs(currentIndex)
    }

    /**
     * Tabs are counted from viewPager.adapter, while the rest of the class uses
     * homeAdapter.getCount(), so the two counts must agree. For 4 pages the children are tab,
     * spacer, tab, spacer, tab, spacer, tab, which puts tab i at child 2i.
     */
    fun setupTabs(viewPager: ViewPager, homeAdapter: HomeAdapter) {
        this.viewPager = viewPager
        this.homeAdapter = homeAdapter
        viewPager.addOnPageChangeListener(PageChangeListener())
        val _viewPager = viewPager.adapter!!

        val l: View.OnClickListener = TabClickListener()
        tabContainer.removeAllViews()
        val count = _viewPager.count
        for (i in 0 until count) {
            var tabLayout: View?
            if (homeAdapter.isImageMode()) {
                tabLayout = ViewUtils.inflate(context, R.layout.tab_image_layout)
                (tabLayout!!.findViewById<View>(R.id.imageId) as ImageView).setImageResource(homeAdapter.getTabIcon(i))
                (tabLayout.findViewById<View>(R.id.titleId) as TextView).text = homeAdapter.getTabTitle(i)
                (tabLayout.findViewById<ThemeRectRelativeLayout>(R.id.rectId)).setFixedColor(homeAdapter.getTabColor(i))
                (tabLayout.findViewById<ThemeRectRelativeLayout>(R.id.bgAlphaId)).setFixedColor(ColorUtils.withAlpha(homeAdapter.getTabColor(i), 0.3f))
            } else {
                tabLayout = ViewUtils.inflate(context, R.layout.tab_icon_layout)
                (tabLayout!!.findViewById<ThemeIcon>(R.id.iconId)).setImageResId(homeAdapter.getTabIcon(i))
                (tabLayout.findViewById<ThemeIcon>(R.id.iconActiveId)).setImageResId(homeAdapter.getTabIcon(i))
                (tabLayout.findViewById<View>(R.id.titleId) as TextView).text = homeAdapter.getTabTitle(i)
            }
            tabLayout.setOnClickListener(l)
            tabContainer.addView(tabLayout)
            // Spacers go only between tabs, so no spacer follows the last one.
            if (i < _viewPager.count - 1) {
                // Each spacer is 0 wide with weight 1, so the spacers split the leftover width
                // equally and spread the tabs evenly.
                val params = LinearLayout.LayoutParams(0, 1)
                params.weight = 1f
                val divider = View(context)
                tabContainer.addView(divider, params)
            }
        }
        // Shows the first tab as selected with no animation.
        updateTabs(0)
    }

    private inner class TabClickListener : View.OnClickListener {
        /**
         * The indices are updated before cancel(). The cancel's end callback therefore snaps
         * straight to the new tab, and the restarted animation then replays the move from
         * lastIndex.
         */
        private fun selectTab(index: Int) {
            if (index == currentIndex) {
                return
            }
            lastIndex = currentIndex
            currentIndex = index
            if (animator.isRunning) {
                animator.cancel()
            }
            animator.start()
        }

        override fun onClick(v: View) {
            val tabsCount = tabContainer!!.childCount
            for (i in 0 until tabsCount) {
                if (v === tabContainer!!.getChildAt(i)) {
                    // Tab i sits at child 2i, so halving the child index gives the page. Spacers
                    // have no click listener and never reach this method.
                    val position = i / 2
                    selectTab(position)
                    // The animator is already running by now, so the scroll callbacks this page
                    // change sets off are ignored by onPageScrolled.
                    viewPager!!.currentItem = position
                    break
                }
            }
        }
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        private var lastSettledPage = 0

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // While a tap animation runs, scroll offsets are ignored so the two sources don't
            // fight over the same views.
            if (animator!!.isRunning) {
                return
            }
            // The last page has no next tab to blend toward.
            if (position < homeAdapter!!.getCount() - 1) {
                // An offset of 0.3 means the pager is 30% of the way to the next page, so the next
                // title is 0.3 of tabWidth wide.
                applyTabTransition(position, position + 1, positionOffset)
                // A pixel offset of 0 means the pager rests exactly on a page, so the tabs snap to
                // that page.
                if (positionOffsetPixels == 0) {
                    lastSettledPage = position
                    updateTabs(position)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                // On idle, snaps to the page the pager settled on if it differs from the selected
                // tab, for example when the scroll ended on the last page, where onPageScrolled
                // does not snap.
                ViewPager.SCROLL_STATE_IDLE -> if (currentIndex != lastSettledPage) {
                    updateTabs(lastSettledPage)
                }
                // A drag cancels any tap animation so the swipe takes control. The cancel's end
                // callback snaps to currentIndex first.
                ViewPager.SCROLL_STATE_DRAGGING -> if (animator!!.isRunning) {
                    animator.cancel()
                }
            }
        }

        override fun onPageSelected(position: Int) {
            lastSettledPage = position
        }
    }


    /**
     * Supplies each tab's title, colour and icon resource id, and chooses between the image and
     * icon layouts. getCount must match the pager's page count.
     */
    interface HomeAdapter {
        fun getTabTitle(position: Int): String
        fun isImageMode(): Boolean
        fun getTabColor(position: Int): Int
        fun getTabIcon(position: Int): Int
        fun getCount(): Int
    }
}
