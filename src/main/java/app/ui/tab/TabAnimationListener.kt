/*
 * Feeds animator updates into the tab layout, either moving the indicator between the selected and
 * previous tabs or scrolling the strip horizontally.
 */
package app.ui.tab

import android.animation.ValueAnimator
import com.caldazo.walkr.view.tab.ScrollTabLayout

class TabAnimationListener(
    private val mTabLayout: ScrollTabLayout,
    private val mOrientation: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val tabLayout = mTabLayout
        // Orientation 0 requires a Float animator value as the indicator offset; any other
        // orientation requires an Int value used as the scroll x position.
        when (mOrientation) {
            0 -> {
                val position = tabLayout.selectedIndex
                val next = tabLayout.previousIndex
                val positionOffset = animation.animatedValue as Float
                tabLayout.updateIndicator(positionOffset, position, next)
            }
            else -> {
                val scrollValue = (animation.animatedValue as Int)
                tabLayout.scrollTo(scrollValue, 0)
            }
        }
    }
}
