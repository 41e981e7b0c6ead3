/*
 * Supplies CPU load to the 4x1 progress preview, calling getCpuPercent separately for the text and
 * for the bar. It refreshes through WidgetUpdater.updateDigitalProgress4x1Cpu with this activity
 * and appWidgetId.
 */
package com.caldazo.avengers.widget.config

import util.MathUtil
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetDigitalProgress4x1CpuActivity : WidgetDigitalProgress4x1Activity() {

    override fun refreshPreview() {
        WidgetUpdater.updateDigitalProgress4x1Cpu(this, appWidgetId)
    }

    override fun getIconRes() = R.drawable.ic_cpu

    override fun getValueText(): String {
        return MathUtil.concat(CpuManager.getCpuPercent(), "%")
    }

    override fun getLabel() = getString(R.string.cpu)

    override fun getProgress(): Int {
        return CpuManager.getCpuPercent()
    }
}
