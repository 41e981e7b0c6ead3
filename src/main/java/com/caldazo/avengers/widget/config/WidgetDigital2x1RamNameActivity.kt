/*
 * Preview screen for a 2x1 named RAM widget. It gives the inherited name layout an icon, a title
 * and a percent string, and refreshes through WidgetUpdater.updateDigital2x1RamName.
 */
package com.caldazo.avengers.widget.config

import util.MathUtil
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetDigital2x1RamNameActivity : WidgetDigital2x1NameActivity() {

    override fun refreshPreview() {
        WidgetUpdater.updateDigital2x1RamName(this, appWidgetId)
    }

    override val iconResId: Int get() {
        return R.drawable.ic_ram
    }

    override val title: String get() {
        return getString(R.string.ram)
    }

    override val valueText: String get() {
        return MathUtil.concat(CpuManager.getRamPercent(), "%")
    }
}
