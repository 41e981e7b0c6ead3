/*
 * Shows an upgrade prompt from an UpgradeModel in the launching intent: icon, texts, a screenshot
 * ViewPager and one indicator dot per screenshot. onLayoutReady builds it all, places the pager at
 * a large middle index and posts an AutoPageRunnable after 3 seconds on a main-thread handler.
 * showNextPage advances currentPage with animation and posts the next runnable, and onDestroy
 * empties the handler.
 */
package com.caldazo.walkr.common

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.caldazo.walkr.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.view.RoundImageView
import app.battery.TaggedClickListener
import kotlin.math.roundToInt
import app.state.ThemeManager
import upgrade.AutoPageRunnable
import upgrade.PageChangeListener
import app.lifecycle.ScreenshotPagerAdapter
import app.util.ViewUtils

class UpgradeActivity : SwipeActivity() {

    /**
     * Uses the main looper, so posted runnables run on the UI thread, where the pager is changed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var viewPager: ViewPager
    private var currentPage = INITIAL_PAGE

    override fun getBodyLayoutId(): Int = R.layout.grw_activity_upgrade

    override fun onLayoutReady() {
        // A missing extra under "upgrade_model", or one of a different type, makes this cast
        // throw.
        val model = intent.getSerializableExtra("upgrade_model") as UpgradeModel

        val dotList = mutableListOf<View?>()
        val container = findViewById<LinearLayout>(R.id.upgrade_dot_container)
        model.screenshots.forEach {
            // The attribute reads below fall back to the same defaults assigned first, and
            // createBackground runs last so it sees the final values.
            dotList.add(ThemeCircleLayout(this, null, 0).apply {
                colorMode = 1
                fixedColor = -1024
                ThemeManager.addListener(this)
                val attributeSet = context.obtainStyledAttributes(null, R.styleable.circleLayout)
                colorMode = attributeSet.getInteger(1, 1)
                pressEffect = attributeSet.getBoolean(0, false)
                fixedColor = attributeSet.getColor(2, -1024)
                attributeSet.recycle()
                background = createBackground()
            })
            // Each dot is 10dp square, with a 3dp margin on each side.
            container.addView(dotList.last(), LinearLayout.LayoutParams(ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 10f), ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 10f)).apply {
                leftMargin = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 3f)
                rightMargin = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 3f)
            })
        }
        findViewById<RoundImageView>(R.id.upgrade_icon).setImageResource(model.iconId)
        findViewById<TextView>(R.id.upgrade_title).text = model.title
        findViewById<TextView>(R.id.upgrade_content).text = model.content
        findViewById<TextView>(R.id.upgrade_detail).text = model.detail
        findViewById<View>(R.id.upgrade_bottom_close).setOnClickListener(TaggedClickListener(17, this))
        findViewById<View>(R.id.upgrade_bottom_upgrade).setOnClickListener(TaggedClickListener(18, model))
        viewPager = findViewById(R.id.upgrade_screen_shots)
        viewPager.pageMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, Resources.getSystem().displayMetrics).roundToInt()
        viewPager.adapter = ScreenshotPagerAdapter(this, model)
        viewPager.addOnPageChangeListener(PageChangeListener(this, dotList, model))
        // Start near the middle of the int range, aligned to the first screenshot
        currentPage = Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2 % model.screenshots.size)
        // With 4 screenshots, Int.MAX_VALUE / 2 is 1073741823 and its remainder is 3, giving item
        // 1073741820, a multiple of 4; an empty screenshot list makes the modulo throw. Passing
        // false skips the scroll animation.
        viewPager.setCurrentItem(currentPage, false)
        handler.postDelayed(AutoPageRunnable(this, 0), 3000)
    }

    fun showNextPage() {
        // Pre-increment keeps currentPage equal to the item shown, and each call queues another
        // AutoPageRunnable 3000 ms later.
        viewPager.setCurrentItem(++currentPage, true)
        handler.postDelayed(AutoPageRunnable(this, 1), 3000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val INITIAL_PAGE = 0
    }

}
