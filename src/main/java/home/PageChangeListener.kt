/*
 * Recolours the switch box on every page selection, whatever the page, using Watchman's state at
 * that moment.
 */
package home

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.caldazo.avengers.R
import com.caldazo.dante.ThemeUtil
import com.caldazo.dante.Watchman

/**
 * Keeps the home's watch switch coloured from the Watchman state when the page changes.
 */
class PageChangeListener(private val switchBox: View) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        val context = switchBox.context
        // Accent colour while Watchman reports enabled, the disabled text colour otherwise.
        switchBox.setBackgroundColor(
            if (Watchman.isEnable()) ThemeUtil.getColor(context, R.color.accent)
            else ThemeUtil.getColor(context, R.color.colorTextDisableLight)
        )
    }
}
