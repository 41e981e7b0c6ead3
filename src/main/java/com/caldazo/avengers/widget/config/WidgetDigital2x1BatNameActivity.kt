/*
 * Battery variant of the 2x1 name-style preview. The title comes from a string resource, the value
 * is the battery level with a percent sign, and refreshPreview hands redraws to WidgetUpdater.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater
import util.MathUtil

class WidgetDigital2x1BatNameActivity : WidgetDigital2x1NameActivity() {
  override val iconResId: Int = 2131165379
  override val title: String
    get() = getString(2131624621)
  override val valueText: String
    get() = MathUtil.formatWithSuffix(CpuManager.batteryInfo.level, "%")

  override fun refreshPreview() {
    WidgetUpdater.refreshBatNamePreview(this, appWidgetId)
  }
}
