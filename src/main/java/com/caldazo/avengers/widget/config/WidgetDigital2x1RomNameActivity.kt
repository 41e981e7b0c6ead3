/*
 * Supplies storage figures to the 2x1 named preview, showing the free share of ROM as a whole
 * percent.
 */
package com.caldazo.avengers.widget.config

import util.MathUtil
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetDigital2x1RomNameActivity : WidgetDigital2x1NameActivity() {

    override fun refreshPreview() {
        WidgetUpdater.updateDigital2x1RomName(this, appWidgetId)
    }

    override val iconResId: Int get() = R.drawable.ic_rom

    override val title: String get() {
        return getString(R.string.rom)
    }

    override val valueText: String get() {
        val free: Long = CpuManager.getRomFree()
        val total: Long = CpuManager.getRomTotal()
        // The division is done in Long before truncation: free 32 of total 128 gives 3200/128 =
        // 25. A total of zero or below yields 0 instead of dividing.
        val percent = if (total > 0) (100 * free / total).toInt() else 0
        return MathUtil.concat(percent, "%")
    }
}
