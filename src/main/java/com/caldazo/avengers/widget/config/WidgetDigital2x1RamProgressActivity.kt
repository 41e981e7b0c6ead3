/*
 * Supplies RAM figures to the 2x1 progress preview and refreshes through
 * WidgetUpdater.updateDigital2x1RamProgress. getProgress and getValueText each call
 * CpuManager.getRamPercent separately, so the bar and the text come from two reads.
 */
package com.caldazo.avengers.widget.config

import util.MathUtil
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetDigital2x1RamProgressActivity : WidgetDigital2x1ProgressActivity() {

    override fun refreshPreview() {
        WidgetUpdater.updateDigital2x1RamProgress(this, appWidgetId)
    }

    override fun getLabel(): String {
        return getString(R.string.ram)
    }

    override fun getProgress(): Int {
        return CpuManager.getRamPercent()
    }

    override fun getValueText(): String {
        return MathUtil.concat(CpuManager.getRamPercent(), "%")
    }
}
