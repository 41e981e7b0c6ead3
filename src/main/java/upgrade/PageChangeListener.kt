/*
 * Maps the pager position back onto the screenshot list by modulo and recolours every dot to
 * match.
 */
package upgrade

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.theme.ThemeCircleLayout

/**
 * Marks the dot of the screenshot now shown in the upgrade screen's looping pager: primary colour
 * (mode 2) for it, card colour (mode 1) for the others.
 */
class PageChangeListener(
    private val activity: UpgradeActivity,
    private val dots: List<View?>,
    private val model: UpgradeModel
) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        // For example, 3 screenshots and position 7 give index 1; an empty list makes the modulo
        // throw.
        val index = position % model.screenshots.size
        // Dots that are null or are not a ThemeCircleLayout are skipped.
        dots.forEachIndexed { i, dot ->
            (dot as? ThemeCircleLayout)?.setColorMode(if (i == index) 2 else 1)
        }
    }
}
