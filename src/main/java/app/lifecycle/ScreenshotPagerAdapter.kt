/*
 * Supplies ViewPager pages for UpgradeModel's screenshots and reports Integer.MAX_VALUE pages, so
 * paging keeps going and each position wraps onto the screenshot list. Each page is a rounded
 * ThemeRectRelativeLayout holding a RoundImageView inset by a 6dp margin. The returned wrapper is
 * both the page view and its key object, which is what isViewFromObject and destroyItem rely on.
 */
package app.lifecycle

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.view.RoundImageView
import kotlin.math.roundToInt

class ScreenshotPagerAdapter(private val activity: UpgradeActivity, private val model: UpgradeModel) : PagerAdapter() {
    override fun getCount(): Int = Integer.MAX_VALUE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun destroyItem(pager: ViewGroup, position: Int, obj: Any) {
        pager.removeView(obj as View)
    }

    override fun instantiateItem(pager: ViewGroup, position: Int): Any {
        // For example, with 3 screenshots, position 7 shows index 1. The screenshot list must not
        // be empty, because the modulo needs a non-zero size.
        val resId = model.screenshots[position % model.screenshots.size]

        val wrapLayout = ThemeRectRelativeLayout(activity).apply {
            setRadius(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            )
            setColorMode(1)
        }
        val image = RoundImageView(activity, null).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // The image radius of 18dp equals the 24dp wrapper radius minus the 6dp margin.
            radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                18F,
                Resources.getSystem().displayMetrics
            )
            setImageResource(resId)
        }
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, Resources.getSystem().displayMetrics).roundToInt()
        params.setMargins(margin, margin, margin, margin)
        wrapLayout.addView(image, params)
        pager.addView(wrapLayout)
        return wrapLayout
    }
}
