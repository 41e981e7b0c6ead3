/*
 * Builds the home screen from a tabbed ViewPager and two menu buttons. One button opens the
 * accessibility flow; the other toggles Watchman and recolours itself to match.
 */
package com.caldazo.dante

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.caldazo.avengers.app.TabPagerAdapter
import com.caldazo.walkr.view.tab.ScrollTabLayout
import home.PageChangeListener

class HomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = TabPagerAdapter(childFragmentManager, 1)
        val viewpager = view.findViewById<ViewPager>(R.id.view_pager)
        viewpager.adapter = adapter
        // The limit equals the tab count, so every tab page stays created instead of being rebuilt
        // on swipe.
        viewpager.offscreenPageLimit = HomeAdapter.Tabs.entries.size
        view.findViewById<ScrollTabLayout>(R.id.tab_layout).setupWithPager(viewpager, adapter)
        view.findViewById<View>(R.id.menu_open_apk).setOnClickListener {
            // When the accessibility setting is on, start directly; otherwise send the user to
            // accessibility settings.
            if (AccessibilityUtil.accessibilitySettingsOn(context?.applicationContext)) {
                AccessibilityUtil.startOpenDante(context?.applicationContext)
            } else {
                AccessibilityUtil.openAccessibilitySettings(context)
            }
        }
        val switchBox = view.findViewById<View>(R.id.menu_button)
        switchBox.setOnClickListener {
            it.setBackgroundColor(ThemeUtil.getColor(context!!, R.color.colorAccent))
            Watchman.setEnable(!Watchman.isEnable())
            // Colour follows the state after the toggle: accent when Watchman is now enabled, the
            // light disabled text colour otherwise.
            it.setBackgroundColor(if (Watchman.isEnable()) ThemeUtil.getColor(context!!, R.color.accent) else ThemeUtil.getColor(context!!, R.color.colorTextDisableLight))
        }
        viewpager.addOnPageChangeListener(PageChangeListener(switchBox))
    }
}
