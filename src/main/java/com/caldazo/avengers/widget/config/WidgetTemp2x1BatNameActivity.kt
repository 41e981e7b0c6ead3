package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater

class WidgetTemp2x1BatNameActivity : WidgetDigital2x1NameActivity() {

    /**
     * JvmField exposes this as a plain field to Java callers, with no getter.
     */
    @JvmField
    val iconRes: Int = R.drawable.ic_battery

    override fun refreshPreview() {
        WidgetUpdater.updateTemp2x1BatName(this, configWidgetId)
    }

    override fun getIconResId(): Int {
        return iconRes
    }

    override fun getNameText(): String {
        return getString(R.string.app_battery)
    }

    override fun getSecondaryIconResId(): Int {
        return R.drawable.ic_temperature
    }

    override fun getValueText(): String {
        // The temperature is shown through toString with no unit or rounding added here.
        return CpuManager.batteryInfo.temperature.toString()
    }
}
