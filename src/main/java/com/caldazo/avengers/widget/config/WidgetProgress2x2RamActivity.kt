/*
 * Specializes WidgetProgress2x2Activity for RAM: a label string, a preview refresh through
 * WidgetUpdater, and a progress value from CpuManager.ramUsage on each call.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetProgress2x2RamActivity : WidgetProgress2x2Activity() {
    override fun getLabel(): String = getString(R.string.widget_progress_2x2_ram)

    override fun refreshPreview() {
        WidgetUpdater.refreshRamPreview(this, appWidgetId)
    }

    override fun getProgressValue(): Int = CpuManager.ramUsage()
}
