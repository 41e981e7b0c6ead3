/*
 * Fills the 4x1 progress preview with ROM data, where the text and the bar both show free space as
 * a whole percent of the total.
 */
package com.caldazo.avengers.widget.config

import util.MathUtil
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetDigitalProgress4x1RomActivity : WidgetDigitalProgress4x1Activity() {

    override fun refreshPreview() {
        WidgetUpdater.updateDigitalProgress4x1Rom(this, appWidgetId)
    }

    override fun getIconRes(): Int {
        return R.drawable.ic_rom
    }

    override fun getValueText(): String {
        val free: Long = CpuManager.getRomFree()
        val total: Long = CpuManager.getRomTotal()
        val percent = if (total > 0) (100 * free / total).toInt() else 0
        return MathUtil.concat(percent, "%")
    }

    override fun getLabel() = getString(R.string.rom)

    override fun getProgress(): Int {
        val free = CpuManager.getRomFree()
        val total = CpuManager.getRomTotal()
        // The division is done in Long before toInt: free 50 of 200 gives 25. A total of 0 or less
        // returns 0 rather than dividing.
        return if (total > 0) (100 * free / total).toInt() else 0
    }
}
