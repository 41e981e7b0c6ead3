/*
 * CPU variant of the 2x1 name-style preview. The title comes from a string resource, the value is
 * the current CPU usage with a percent sign, and refreshes go through WidgetUpdater.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater
import util.MathUtil

class WidgetDigital2x1CpuNameActivity : WidgetDigital2x1NameActivity() {
  override val iconResId: Int = 2131165694
  override val title: String
    get() = getString(2131624624)
  override val valueText: String
    get() = MathUtil.formatWithSuffix(CpuManager.getCpuUsage(), "%")

  override fun refreshPreview() {
    WidgetUpdater.refreshCpuNamePreview(this, appWidgetId)
  }
}
