/*
 * Gives the 2x1 named digital widget preview CPU content: the CPU icon and title, a temperature
 * icon as the secondary icon, and CpuManager's CPU temperature as text.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetTemp2x1CpuNameActivity : WidgetDigital2x1NameActivity() {

    @JvmField
    val iconRes: Int = R.drawable.ic_cpu

    override fun refreshPreview() {
        WidgetUpdater.updateTemp2x1CpuName(this, appWidgetId)
    }

    override val iconResId: Int get() {
        return iconRes
    }

    override val title: String get() {
        return getString(R.string.app_cpu_1)
    }

    override val secondaryIconResId: Int get() {
        return R.drawable.ic_temperature
    }

    override val valueText: String get() {
        return CpuManager.getCpuTemperature().toString()
    }

}
