package com.caldazo.avengers.floating.window

import animation2.FloatingTheme
import app.presenter.ValueFormatter
import com.caldazo.avengers.manager.AppManager

internal suspend fun FloatingCpuTemp.loadCpuTemp() {
    // The raw temperature reading goes through ValueFormatter before it is shown.
    FloatingTheme.setAdaptiveText(contentView, ValueFormatter.formatTempValue(AppManager.getCpuTemp()))
}
