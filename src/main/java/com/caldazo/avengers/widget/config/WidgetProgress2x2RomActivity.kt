/*
 * Supplies the storage preview for the 2x2 progress widget's config screen: a label, a refresh
 * through WidgetUpdater, and a used-of-total percentage.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetProgress2x2RomActivity : WidgetProgress2x2Activity() {

    override fun refreshPreview() {
        WidgetUpdater.updateProgress2x2Rom(this, appWidgetId)
    }

    override fun getLabel(): String {
        return getString(R.string.app_rom)
    }

    override fun getProgressValue(): Int {
        val used = CpuManager.getUsedRom()
        val max = CpuManager.getTotalRom()
        // Multiplying before dividing keeps precision: used 30 of total 120 gives 3000 / 120 = 25.
        // A total of zero or less returns 0 instead of dividing.
        val progress = if (max > 0) (100 * used / max).toInt() else 0
        return progress
    }
}
