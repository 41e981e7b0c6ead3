/*
 * Lets the user pick one of fifteen icon styles shown as circle layouts, then highlights, saves
 * and applies the pick. onLayoutReady collects the fifteen layouts into circleLayouts and gives
 * each one the same click listener. onStyleClicked resets every icon's color mode to 5, sets the
 * clicked icon's mode to 2 and stores the icon's position in StyleIcons.getIconIds() through
 * AppConfig. It then passes the image resource to IconManager. circleLayouts must be filled before
 * any click, because the reset loop walks it.
 */
package com.caldazo.avengers.activity

import android.view.View
import com.caldazo.avengers.manager.IconManager
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeCircleLayout
import com.caldazo.walkr.theme.ThemeIcon
import config.AppConfig
import config.StyleIcons
import res.R

class StyleActivity : SwipeActivity() {

    override fun isSwipeEnabled() = true

    /**
     * Filled by appending in onLayoutReady; nothing here clears it, so each call to that method
     * adds fifteen more entries.
     */
    private val circleLayouts = ArrayList<ThemeCircleLayout>()
    override fun getBodyLayoutId() = R.layout.activity_style

    override fun onLayoutReady() {
        circleLayouts.add(findViewById(R.id.style_1))
        circleLayouts.add(findViewById(R.id.style_2))
        circleLayouts.add(findViewById(R.id.style_3))
        circleLayouts.add(findViewById(R.id.style_4))
        circleLayouts.add(findViewById(R.id.style_5))
        circleLayouts.add(findViewById(R.id.style_6))
        circleLayouts.add(findViewById(R.id.style_7))
        circleLayouts.add(findViewById(R.id.style_8))
        circleLayouts.add(findViewById(R.id.style_9))
        circleLayouts.add(findViewById(R.id.style_10))
        circleLayouts.add(findViewById(R.id.style_11))
        circleLayouts.add(findViewById(R.id.style_12))
        circleLayouts.add(findViewById(R.id.style_13))
        circleLayouts.add(findViewById(R.id.style_14))
        circleLayouts.add(findViewById(R.id.style_15))

        // clickListener is declared further down, but as a property initializer it is set during
        // construction, so it is non-null by the time onLayoutReady runs.
        findViewById<View>(R.id.style_1).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_2).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_3).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_4).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_5).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_6).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_7).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_8).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_9).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_10).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_11).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_12).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_13).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_14).setOnClickListener(clickListener)
        findViewById<View>(R.id.style_15).setOnClickListener(clickListener)
    }

    private fun onStyleClicked(view: View) {
        // Smart-casts the parameter; a click from any view that is not a ThemeCircleLayout throws
        // ClassCastException here.
        view as ThemeCircleLayout
        for (l in circleLayouts) {
            // Each layout's first child must be a ThemeIcon; resetting all of them first leaves
            // exactly one icon in mode 2 after the click.
            val icon = l.getChildAt(0) as ThemeIcon
            icon.setColorMode(5)
        }
        val icon = view.getChildAt(0) as ThemeIcon
        icon.setColorMode(2)
        // indexOf returns -1 when the icon's resource is not in the id list, and that -1 is stored
        // as is.
        val index = StyleIcons.getIconIds().indexOf(icon.imageResId)
        AppConfig.setStyleIndex(index)
        IconManager.updateIcon(icon.imageResId)
    }

    private val clickListener = View.OnClickListener { onStyleClicked(it) }
}
