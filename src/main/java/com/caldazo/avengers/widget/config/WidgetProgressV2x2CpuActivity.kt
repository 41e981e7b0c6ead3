/*
 * CPU variant of the vertical 2x2 progress preview: it uses the CPU label, refreshes through
 * WidgetUpdater, and reports CpuManager's CPU usage as the percentage.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetProgressV2x2CpuActivity : WidgetProgressV2x2Activity() {

    override fun refreshPreview() {
        WidgetUpdater.updateProgressV2x2Cpu(this, appWidgetId)
    }

    override fun getLabelText(): String {
        return getString(R.string.app_cpu_1)
    }

    override fun getProgressPercent(): Int {
        return CpuManager.getCpuUsage()
    }

}
