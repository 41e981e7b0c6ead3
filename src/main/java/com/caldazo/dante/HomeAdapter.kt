package com.caldazo.dante

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.caldazo.avengers.floating.FloatingFragment as SniperFragment
import com.caldazo.avengers.game.GameMonitorFragment as MonitorFragment
import com.caldazo.avengers.fragment.DeviceFragment
import com.caldazo.avengers.fragment.GameBoostFragment

class HomeAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // The position indexes HomeTabs in declaration order, so reordering the enum reorders the
        // tabs; a position outside 0..3 throws.
        return when (HomeTabs.values()[position]) {
            HomeTabs.GAME -> GameBoostFragment()
            HomeTabs.SNIPER -> SniperFragment()
            HomeTabs.MONITOR -> MonitorFragment()
            HomeTabs.SYSTEM -> DeviceFragment()
        }
    }

    /**
     * The count comes from the enum, so it always matches the tabs getItem can build.
     */
    override fun getCount() = HomeTabs.values().size

    enum class HomeTabs { GAME, SNIPER, MONITOR, SYSTEM }

    /** The main version's home tabs, in page order. */
    enum class Tabs { GAMING, FLOATING, DEVICE }
}
