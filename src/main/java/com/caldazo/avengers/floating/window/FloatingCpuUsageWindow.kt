package com.caldazo.avengers.floating.window

import animation2.FloatingTheme
import com.caldazo.avengers.manager.AppManager

internal suspend fun FloatingCpuUsage.loadCpuUsage() {
    // Usage is shown in its plain toString form, with no formatting or unit added.
    FloatingTheme.setAdaptiveText(contentView, AppManager.getCpuUsage().toString())
}
