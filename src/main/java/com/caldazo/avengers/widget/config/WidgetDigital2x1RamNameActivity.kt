package com.caldazo.avengers.widget.config

import util.MathUtil
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

/**
 * RAM name preview. The value is the RAM percentage from CpuManager with a "%" suffix.
 */
class WidgetDigital2x1RamNameActivity : WidgetDigital2x1NameActivity() {

    override fun refreshPreview() {
        // Preview is redrawn through the same updater the placed widget uses, keyed by this
        // appWidgetId.
        WidgetUpdater.updateDigital2x1RamName(this, appWidgetId)
    }

    override fun getIconResId(): Int {
        return R.drawable.ic_ram
    }

    override fun getTitleText(): String {
        return getString(R.string.ram)
    }

    override fun getValueText(): String {
        return MathUtil.concat(CpuManager.getRamPercent(), "%")
    }
}
