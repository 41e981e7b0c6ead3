/*
 * Storage variant of the vertical 2x2 progress preview: it uses the storage label, refreshes
 * through WidgetUpdater, and computes a used-of-total percentage.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetProgressV2x2RomActivity : WidgetProgressV2x2Activity() {

    override fun refreshPreview() {
        WidgetUpdater.updateProgressV2x2Rom(this, appWidgetId)
    }

    override fun getLabelText(): String {
        return getString(R.string.app_rom)
    }

    override fun getProgressPercent(): Int {
        val used = CpuManager.getUsedRom()
        val max = CpuManager.getTotalRom()
        // Used 30 of total 120 gives 3000 / 120 = 25. A total of zero or less returns 0 instead of
        // dividing.
        val progress = if (max > 0) (100 * used / max).toInt() else 0
        return progress
    }
}
