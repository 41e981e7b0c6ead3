package app.ui.tab

import androidx.viewpager.widget.g_2
import com.caldazo.walkr.view.tab.ScrollTabLayout

class TabPageChangeListener(private val tabLayout: ScrollTabLayout) :
    g_2 {
    private var nextPosition = 0

    override fun c(positionOffset: Float, position: Int, positionOffsetPixels: Int) {
        // Page-scroll callbacks are ignored while the fade runs, so the two do not move the
        // indicator at once.
        if (!tabLayout.fadeAnimator.isRunning) {
            // The last page has no position + 1 to blend towards.
            if (position < tabLayout.adapter.tabCount - 1) {
                tabLayout.updateIndicator(positionOffset, position, position + 1)
                // Zero pixel offset means the page has settled exactly on position.
                if (positionOffsetPixels == 0) {
                    nextPosition = position
                    ScrollTabLayout.selectTab(tabLayout, nextPosition)
                }
            }
        }
    }

    override fun a(position: Int) {
        // Stores the position so that idle state 0 can select it if it differs from selectedIndex.
        nextPosition = position
    }

    override fun b(state: Int) {
        when (state) {
            // dragging
            1 -> if (tabLayout.fadeAnimator.isRunning) {
                tabLayout.fadeAnimator.cancel()
            }
            // idle
            0 -> {
                if (tabLayout.selectedIndex != nextPosition) {
                    ScrollTabLayout.selectTab(tabLayout, nextPosition)
                }
            }
        }
    }
}
