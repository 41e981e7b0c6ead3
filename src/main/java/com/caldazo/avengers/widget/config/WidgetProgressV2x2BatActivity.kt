/*
 * Battery variant of the vertical 2x2 progress preview: it uses the battery label, refreshes
 * through WidgetUpdater, and reports CpuManager's battery level as the percentage.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetProgressV2x2BatActivity : WidgetProgressV2x2Activity() {

    override fun refreshPreview() {
        WidgetUpdater.updateProgressV2x2Bat(this, appWidgetId)
    }

    override fun getLabelText(): String {
        return getString(R.string.app_battery)
    }

    override fun getProgressPercent(): Int {
        return CpuManager.batteryInfo.level
    }
}
