/*
 * Lets the user pick one of fifteen colour circles on a swipeable screen. Once the layout is
 * ready, every circle is collected and given the same click listener. A click unchecks all
 * circles, checks the clicked one, saves its ring colour to the colour config and passes the same
 * colour to the colour manager.
 */
package com.caldazo.avengers.activity

import android.view.View
import com.caldazo.avengers.manager.ColorManager
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.view.CircleCheckView
import config.ColorConfig
import res.R

class ColorActivity : SwipeActivity() {

    /**
     * One shared listener for all circles; onColorClick tells them apart by the view it receives,
     * not by its id.
     */
    private val clickListener = View.OnClickListener { view -> onColorClick(view) }
    /**
     * Holds all fifteen circles so that a click can clear every check before setting one.
     */
    private val circleViews = ArrayList<CircleCheckView>()

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.activity_color
    }

    /**
     * Called once the body layout is in place, so the ids below resolve; the order of the list has
     * no effect on which circle is selected.
     */
    override fun onLayoutReady() {
        circleViews.add(findViewById(R.id.color_1))
        circleViews.add(findViewById(R.id.color_2))
        circleViews.add(findViewById(R.id.color_3))
        circleViews.add(findViewById(R.id.color_4))
        circleViews.add(findViewById(R.id.color_5))
        circleViews.add(findViewById(R.id.color_6))
        circleViews.add(findViewById(R.id.color_7))
        circleViews.add(findViewById(R.id.color_8))
        circleViews.add(findViewById(R.id.color_9))
        circleViews.add(findViewById(R.id.color_10))
        circleViews.add(findViewById(R.id.color_11))
        circleViews.add(findViewById(R.id.color_12))
        circleViews.add(findViewById(R.id.color_13))
        circleViews.add(findViewById(R.id.color_14))
        circleViews.add(findViewById(R.id.color_15))

        findViewById<View>(R.id.color_1).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_2).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_3).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_4).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_5).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_6).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_7).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_8).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_9).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_10).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_11).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_12).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_13).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_14).setOnClickListener(clickListener)
        findViewById<View>(R.id.color_15).setOnClickListener(clickListener)
    }

    private fun onColorClick(view: View) {
        // The cast holds because the listener is attached only to the fifteen color_ views, which
        // are the same views stored as CircleCheckView.
        val clickedView = view as CircleCheckView
        for (circleView in circleViews) {
            circleView.setCheck(false)
        }
        clickedView.setCheck(true)
        // Saves the choice first, then ColorManager.onColorChanged receives the same ring colour
        // value.
        ColorConfig.setColor(clickedView.ringColor)
        ColorManager.onColorChanged(clickedView.ringColor)
    }
}
