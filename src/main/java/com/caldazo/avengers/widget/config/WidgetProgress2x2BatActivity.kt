/*
 * Specializes WidgetProgress2x2Activity for battery: a label string, a preview refresh through
 * WidgetUpdater, and a progress value read from CpuManager.batteryStatus.level on each call.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetProgress2x2BatActivity : WidgetProgress2x2Activity() {
    override fun getLabel(): String = getString(R.string.widget_progress_2x2_bat)

    override fun refreshPreview() {
        WidgetUpdater.refreshProgressBatPreview(this, appWidgetId)
    }

    override fun getProgressValue(): Int = CpuManager.batteryStatus.level
}
