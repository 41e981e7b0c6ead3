package com.caldazo.dante

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.m_2
import com.caldazo.avengers.fragment.DeviceFragment
import com.caldazo.avengers.fragment.GameBoostFragment
import com.caldazo.avengers.fragment.MonitorFragment
import com.caldazo.avengers.fragment.SniperFragment

class HomeAdapter(fm: FragmentManager) : m_2(fm) {

    override fun u(position: Int): Fragment {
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
     * The count comes from the enum, so it always matches the tabs u can build.
     */
    override fun e() = HomeTabs.values().size

    enum class HomeTabs { GAME, SNIPER, MONITOR, SYSTEM }
}
