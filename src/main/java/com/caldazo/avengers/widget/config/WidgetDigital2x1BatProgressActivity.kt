/*
 * Battery variant of the 2x1 progress-style preview. The label comes from a string resource, the
 * battery level serves as both the progress and the percent-suffixed text, and refreshes go
 * through WidgetUpdater.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater
import util.MathUtil

class WidgetDigital2x1BatProgressActivity : WidgetDigital2x1ProgressActivity() {
  override fun getLabel(): String =
        getString(2131624621)
  override fun getValueText(): String =
        MathUtil.formatWithSuffix(CpuManager.batteryInfo.level, "%")
  override fun getProgress(): Int =
        CpuManager.batteryInfo.level

  override fun refreshPreview() {
    WidgetUpdater.refreshBatProgressPreview(this, appWidgetId)
  }
}
