/*
 * Feeds the 2x1 progress preview the share of ROM that is free. The bar and the text compute it
 * the same way, each from its own CpuManager reads.
 */
package com.caldazo.avengers.widget.config

import util.MathUtil
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetDigital2x1RomProgressActivity : WidgetDigital2x1ProgressActivity() {

    override fun refreshPreview() {
        WidgetUpdater.updateDigital2x1RomProgress(this, appWidgetId)
    }

    override fun getLabel() = getString(R.string.rom)

    override fun getProgress(): Int {
        val free: Long = CpuManager.getRomFree()
        val total: Long = CpuManager.getRomTotal()
        // Integer division truncates, so free 1 of total 3 gives 33. A total of 0 or below returns
        // 0.
        return if (total > 0) (100 * free / total).toInt() else 0
    }

    override fun getValueText(): String {
        val free: Long = CpuManager.getRomFree()
        val total: Long = CpuManager.getRomTotal()
        val percent = if (total > 0) (100 * free / total).toInt() else 0
        return MathUtil.concat(percent, "%")
    }
}
