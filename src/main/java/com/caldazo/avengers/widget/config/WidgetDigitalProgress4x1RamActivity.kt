/*
 * Gives the 4x1 progress preview a RAM icon, a RAM label, and CpuManager.getRamPercent for both
 * the text and the bar. Each getter queries CpuManager itself, and refreshPreview hands off to
 * WidgetUpdater.updateDigitalProgress4x1Ram.
 */
package com.caldazo.avengers.widget.config

import util.MathUtil
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetDigitalProgress4x1RamActivity : WidgetDigitalProgress4x1Activity() {

    override fun refreshPreview() {
        WidgetUpdater.updateDigitalProgress4x1Ram(this, appWidgetId)
    }

    override fun getIconRes() = R.drawable.ic_ram

    override fun getValueText(): String {
        return MathUtil.concat(CpuManager.getRamPercent(), "%")
    }

    override fun getLabel(): String {
        return getString(R.string.ram)
    }

    override fun getProgress(): Int {
        return CpuManager.getRamPercent()
    }
}
