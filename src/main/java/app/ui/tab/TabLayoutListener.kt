/*
 * Positions the tab indicator once the tab container has laid out the selected tab, then
 * unregisters the layout layout's listener so it runs only once.
 */
package app.ui.tab

import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.caldazo.walkr.view.tab.ScrollTabLayout

class TabLayoutListener(
    private val mTabLayout: ScrollTabLayout
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val tabLayout = mTabLayout
        // While the selected index has no matching child yet, the listener stays registered and
        // retries on the next layout pass.
        if (tabLayout.selectedIndex < 0
            || tabLayout.selectedIndex >= tabLayout.tabContainer.childCount
        ) {
            return
        }
        // Removal happens before measuring, so later layout passes do not reposition the
        // indicator.
        tabLayout.tabContainer.viewTreeObserver
            .removeOnGlobalLayoutListener(tabLayout.globalLayoutListener)
        val selectedTab = tabLayout.tabContainer.getChildAt(tabLayout.selectedIndex)
        selectedTab.getLocationInWindow(tabLayout.currentLocation)
        tabLayout.getLocationInWindow(tabLayout.parentLocation)
        val layoutParams =
            tabLayout.indicator.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = selectedTab.width
        // Converts the tab's window x into content coordinates; e.g. scrollX 100, tab at 250 and
        // layout at 50 give a left margin of 300.
        layoutParams.leftMargin =
            tabLayout.scrollX + tabLayout.currentLocation[0] - tabLayout.parentLocation[0]
        // Reassigning the params makes the new width and margin take effect.
        tabLayout.indicator.layoutParams = layoutParams
    }
}
