/*
 * Keeps the tab indicator in step with a ViewPager. Scroll offsets move the indicator only while
 * the layout's fade animator is idle, and the tab is selected once paging settles. nextPosition
 * carries the chosen page from selection to the idle state.
 */
package app.ui.tab

import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.view.tab.ScrollTabLayout

class TabPageChangeListener(private val tabLayout: ScrollTabLayout) :
    ViewPager.OnPageChangeListener {
    /**
     * Page to select when scrolling goes idle, set by settled scrolls and page selections.
     */
    private var nextPosition = 0

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (!tabLayout.fadeAnimator.isRunning) {
            // The last page is skipped because it has no following tab to animate toward.
            if (position < tabLayout.adapter.tabCount - 1) {
                tabLayout.updateIndicator(positionOffset, position, position + 1)
                // A zero pixel offset means the page is exactly aligned, so the tab is selected
                // straight away.
                if (positionOffsetPixels == 0) {
                    nextPosition = position
                    ScrollTabLayout.selectTab(tabLayout, nextPosition)
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        nextPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            // dragging
            1 -> if (tabLayout.fadeAnimator.isRunning) {
                // Cancelling the fade lets onPageScrolled drive the indicator again during the
                // drag.
                tabLayout.fadeAnimator.cancel()
            }
            // idle
            0 -> {
                // Selects only when the page differs, so a tab already chosen during scrolling is
                // not selected twice.
                if (tabLayout.selectedIndex != nextPosition) {
                    ScrollTabLayout.selectTab(tabLayout, nextPosition)
                }
            }
        }
    }
}
