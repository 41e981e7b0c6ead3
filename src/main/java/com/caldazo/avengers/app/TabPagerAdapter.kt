/*
 * Supplies the pages of a ViewPager as fragments. With tabType 0 each page is an AppListFragment
 * for one app tab; any other value gives the home tabs. instantiateItem and destroyItem add to a
 * single pending FragmentTransaction, which finishUpdate commits synchronously and then drops.
 * Fragments are tagged by container id and position, so one that was detached is found and
 * reattached instead of being recreated. setPrimaryItem tracks the visible fragment and toggles
 * menu visibility and the user-visible hint.
 */
package com.caldazo.avengers.app

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.floating.FloatingFragment
import com.caldazo.avengers.game.GameFragment
import com.caldazo.avengers.game.GameMonitorFragment
import com.caldazo.dante.HomeAdapter

class TabPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val tabType: Int
) : PagerAdapter() {
    /**
     * Begun on first use by instantiateItem or destroyItem and reset to null by finishUpdate.
     */
    private var currentTransaction: FragmentTransaction? = null
    private var currentPrimary: Fragment? = null

    // Guards against a nested commit while finishUpdate is committing.
    private var transactionRunning = false

    override fun getCount(): Int = when (tabType) {
        0 -> AppAdapter.AppTabs.entries.size
        else -> HomeAdapter.Tabs.entries.size
    }

    override fun startUpdate(container: ViewGroup) {
        // Fragments are added into the container by this id, and the tag includes it, so a
        // container without an id is rejected.
        if (container.id == -1) {
            throw IllegalStateException("ViewPager with adapter $this requires a view id")
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = currentTransaction ?: fragmentManager.beginTransaction().also { currentTransaction = it }
        val itemId = position.toLong()
        // For container id 5 and position 1 the tag is android:switcher:5:1.
        val name = "android:switcher:${container.id}:${itemId}"
        var fragment = fragmentManager.findFragmentByTag(name)

        if (fragment != null) {
            item.attach(fragment)
        } else {
            fragment = when (tabType) {
                0 -> AppListFragment().apply {
                    val appScope = when (AppAdapter.AppTabs.entries[position]) {
                        AppAdapter.AppTabs.USER -> 0
                        AppAdapter.AppTabs.SYSTEM -> 1
                        AppAdapter.AppTabs.ALL -> 2
                    }
                    arguments = Bundle().apply {
                        // Stored as a Serializable Int under app_scope for the fragment to read
                        // from its arguments.
                        putSerializable("app_scope", appScope)
                    }
                }

                else -> when (HomeAdapter.Tabs.entries[position]) {
                    HomeAdapter.Tabs.GAMING -> GameFragment()
                    HomeAdapter.Tabs.FLOATING -> FloatingFragment()
                    HomeAdapter.Tabs.DEVICE -> GameMonitorFragment()
                }
            }
            item.add(container.id, fragment, name)
        }

        // Pages start hidden until setPrimaryItem picks them.
        if (fragment !== currentPrimary) {
            fragment.setMenuVisibility(false)
            fragment.setUserVisibleHint(false)
        }

        return fragment
    }

    override fun finishUpdate(container: ViewGroup) {
        currentTransaction?.let {
            // If finishUpdate is entered again during the commit, the nested call skips committing
            // and only clears the pending transaction.
            if (!transactionRunning) {
                transactionRunning = true
                try {
                    // The commit runs immediately so that fragment views exist when the pager
                    // calls isViewFromObject. Allowing state loss lets it run even after state has
                    // been saved.
                    it.commitNowAllowingStateLoss()
                } finally {
                    transactionRunning = false
                }
            }
            currentTransaction = null
        }
    }

    override fun isViewFromObject(viw: View, oject: Any): Boolean = (oject as Fragment).view == viw

    override fun setPrimaryItem(container: ViewGroup, position: Int, oject: Any) {
        // Only a change of primary fragment does anything; the previous one is hidden first.
        if (oject as Fragment !== currentPrimary) {
            currentPrimary?.apply {
                setMenuVisibility(false)
                setUserVisibleHint(false)
            }
            oject.setMenuVisibility(true)
            oject.setUserVisibleHint(true)
            currentPrimary = oject
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, oject: Any) {
        val fragment = oject as Fragment
        val item = currentTransaction ?: fragmentManager.beginTransaction().also { currentTransaction = it }
        // Detaching destroys the view but keeps the fragment under its tag, so instantiateItem can
        // reattach it later.
        item.detach(fragment)
        if (fragment === currentPrimary) {
            currentPrimary = null
        }
    }

    /**
     * Returns the same value as getCount.
     */
    val tabCount: Int get() = when (tabType) {
        0 -> AppAdapter.AppTabs.entries.size
        else -> HomeAdapter.Tabs.entries.size
    }

    /**
     * The position indexes the enum entries, so any value outside 0 until tabCount throws.
     */
    fun getTabIconRes(position: Int): Int = when (tabType) {
        0 -> when (AppAdapter.AppTabs.entries[position]) {
            AppAdapter.AppTabs.USER -> 2131165583
            AppAdapter.AppTabs.SYSTEM -> 2131165582
            AppAdapter.AppTabs.ALL -> 2131165581
        }

        else -> when (HomeAdapter.Tabs.entries[position]) {
            HomeAdapter.Tabs.GAMING -> 2131165580
            HomeAdapter.Tabs.FLOATING -> 2131165592
            HomeAdapter.Tabs.DEVICE -> 2131165591
        }
    }

    /**
     * Strings come from the application instance, so no Context parameter is needed. Positions
     * outside the range throw, as for getTabIconRes.
     */
    fun getTabTitle(position: Int): String = when (tabType) {
        0 -> when (AppAdapter.AppTabs.entries[position]) {
            AppAdapter.AppTabs.USER -> MarvelApp.instance.getString(2131624620)
            AppAdapter.AppTabs.SYSTEM -> MarvelApp.instance.getString(2131624618)
            AppAdapter.AppTabs.ALL -> MarvelApp.instance.getString(2131624613)
        }

        else -> when (HomeAdapter.Tabs.entries[position]) {
            HomeAdapter.Tabs.GAMING -> MarvelApp.instance.getString(2131624632)
            HomeAdapter.Tabs.FLOATING -> MarvelApp.instance.getString(2131624628)
            HomeAdapter.Tabs.DEVICE -> MarvelApp.instance.getString(2131624626)
        }
    }
}
