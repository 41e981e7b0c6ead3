/*
 * Shows the app manager screen: a pager of app-list tabs under a titled action bar whose close
 * button gets a FinishOnClickListener for this activity. Each tab label is its localized name plus
 * the count AppManager returns for app type 0, 1 or 2. The counts are computed once in onCreate,
 * so they stay as they were until the activity is recreated.
 */
package com.caldazo.avengers.app

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.state.ThemeManager
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.view.tab.ScrollTabLayout

class AppActivity : ThemeActivity() {
    companion object {
        const val DEFAULT_TAB = 0
    }

    override fun getContentLayoutId(): Int = R.layout.activity_app_fixed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // action bar
        val close: View = findViewById<View>(R.id.app_action_close)
        val title: TextView = findViewById<TextView>(R.id.app_action_bar_title)

        title.text = "APP MANAGER"
        close.setOnClickListener(FinishOnClickListener(this@AppActivity))

        val fragmentManager: FragmentManager = supportFragmentManager
        val adapter: TabPagerAdapter = TabPagerAdapter(fragmentManager, DEFAULT_TAB)

        val pager: ViewPager = findViewById<ViewPager>(R.id.walkr_pager)
        pager.setAdapter(adapter)
        // The offscreen limit equals the number of AppTabs entries, so every tab page stays alive
        // while swiping.
        pager.setOffscreenPageLimit(AppAdapter.AppTabs.entries.size)

        val tabLayout: ScrollTabLayout = findViewById<ScrollTabLayout>(R.id.app_tabs)
        tabLayout.setupWithPager(pager, adapter)
        val tabName = listOf<String>(
            getString(R.string.tab_user_apps) + " " + AppManager.getAppsByType(0).size,
            getString(R.string.tab_system_apps) + " " + AppManager.getAppsByType(1).size,
            getString(R.string.tab_recently_uninstalled) + " " + AppManager.getAppsByType(2).size,
        )
        tabLayout.setTabName(tabName)
    }

    /**
     * The card and the background both use the theme's background color.
     */
    override fun getCardColor(): Int = ThemeManager.backgroundColor

    override fun getBackgroundColor(): Int = ThemeManager.backgroundColor
}
