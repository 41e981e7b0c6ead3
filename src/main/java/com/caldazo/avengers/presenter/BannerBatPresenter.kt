/*
 * Fills the ram_rate text of its root view with the available-RAM rate as a percent.
 */
package com.caldazo.avengers.presenter

import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.boat.manager.MemInfoManager
import kotlin.math.roundToInt

class BannerBatPresenter {

    private lateinit var rootView: View

    fun getRootView(): View {
        return rootView
    }

    /**
     * The rate is scaled by 100 and rounded, so 0.426 shows as 43 before formatting.
     */
    suspend fun updateBatteryInfo() {
        rootView.findViewById<TextView>(R.id.ram_rate).text =
            DisplayFormatter.formatPercent(
                (MemInfoManager.queryCurrentAvailRamRate() * 100).roundToInt()
            )
    }

}
