/*
 * CPU variant of the 2x1 progress-style preview. CpuManager.getCpuUsage supplies both the progress
 * and the percent-suffixed value text, and each is read separately; refreshes go through
 * WidgetUpdater.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater
import util.MathUtil

class WidgetDigital2x1CpuProgressActivity : WidgetDigital2x1ProgressActivity() {
  override fun getLabel(): String =
        getString(2131624624)
  override fun getValueText(): String =
        MathUtil.formatWithSuffix(CpuManager.getCpuUsage(), "%")
  override fun getProgress(): Int =
        CpuManager.getCpuUsage()

  override fun refreshPreview() {
    WidgetUpdater.refreshCpuProgressPreview(this, appWidgetId)
  }
}
