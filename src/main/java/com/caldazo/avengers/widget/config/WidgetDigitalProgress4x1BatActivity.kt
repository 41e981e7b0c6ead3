/*
 * Supplies battery data to the 4x1 progress preview: a battery icon, the battery label, and
 * CpuManager.batteryInfo.percent as both the bar value and the percent text. It refreshes through
 * WidgetUpdater.updateDigitalProgress4x1Bat with this activity and appWidgetId.
 */
package com.caldazo.avengers.widget.config

import util.MathUtil
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetDigitalProgress4x1BatActivity : WidgetDigitalProgress4x1Activity() {

    override fun refreshPreview() {
        WidgetUpdater.updateDigitalProgress4x1Bat(this, appWidgetId)
    }

    override fun getIconRes() = R.drawable.ic_battery

    override fun getValueText(): String {
        return MathUtil.concat(CpuManager.batteryInfo.percent, "%")
    }

    override fun getLabel() = getString(R.string.battery)

    override fun getProgress(): Int {
        return CpuManager.batteryInfo.percent
    }
}
