/*
 * Draws a battery summary: a level bar split by layout weights between an indicator and a gap, a
 * percent, a temperature, a mode icon and a figure whose meaning depends on charge status.
 * updateBatteryInfo does all of this. It is called from bind, from the battery listener with fresh
 * data, and two seconds after any battery-save event with the manager's stored info. The
 * saver-state callback only swaps the mode icon. bind registers three listeners and unbind removes
 * the same three.
 */
package com.caldazo.avengers.presenter

import android.os.BatteryManager
import android.view.View
import android.widget.LinearLayout
import model.ListItem
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.avengers.helper.MetricsHelper
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.boat.manager.SaverStateManager
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectColorView
import base.BasePresenter
import battery.BatteryInfo
import res.R
import kotlin.math.max
import kotlinx.coroutines.launch

class BatInfoSummaryPresenter : BasePresenter(), SaverStateManager.SaverStateListener {

    private val batteryListener = object : BatInfoManager.BatteryListener {
        override fun onBatteryChanged(batInfo: BatteryInfo) {
            updateBatteryInfo(batInfo)
        }
    }
    private val batSaveListener = object : BatSaveManager.BatSaveListener {
        override fun onSwitchChanged(enabled: Boolean) = scheduleUpdate()
        override fun onModeChanged(mode: String?) = scheduleUpdate()
        override fun onOptimized() = scheduleUpdate()

        private fun scheduleUpdate() {
            // All three battery-save events share this path, and it rereads
            // BatInfoManager.batteryInfo 2000 ms later rather than using data from the event.
            rootView.postDelayed({ updateBatteryInfo(BatInfoManager.batteryInfo) }, 2000)
        }
    }

    private fun updateBatteryInfo(batInfo: BatteryInfo) {
        // The radius feeds both the minimum bar weight and the corner radii. A 20 px radius in a
        // 400 px wide container gives a minWeight of 0.05, while before layout the width is 0 and
        // 0.15 is used.
        val cornerRadius = host.resources().getDimensionPixelSize(R.dimen.bat_corner_radius)
        // smallest weight that still leaves room for the rounded corners
        val minWeight = rootView.findViewById<View>(R.id.bat_time_container).let { v ->
            if (v.width > 0) cornerRadius.toFloat() / v.width else 0.15f
        }
        // batInfo.level is handled as a fraction: 0.42 becomes 42 here and is used unscaled as the
        // bar weight below.
        val level = (batInfo.level * 100).toInt()

        rootView.findViewById<ThemeRectColorView>(R.id.bat_level_indicator).also {
            val lp = it.layoutParams as LinearLayout.LayoutParams
            // Low levels are clamped up, so a level of 0.03 with a minWeight of 0.05 draws a bar
            // of weight 0.05.
            lp.weight = max(batInfo.level, minWeight)
            val weight = lp.weight
            it.layoutParams = lp
            rootView.findViewById<View>(R.id.bat_level_gap).let { gap ->
                val gapLp = gap.layoutParams as LinearLayout.LayoutParams
                // The gap takes the remainder so the two weights sum to 1. It uses the clamped
                // weight, giving 0.95 in that example.
                gapLp.weight = 1 - weight
                gap.layoutParams = gapLp
            }

            // round only the left side until the bar is nearly full
            if (level < 75) {
                it.setCornerRadii(cornerRadius, 0, 0, cornerRadius)
            } else {
                it.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
            }
        }
        // Unknown, charging and not-charging all show the default rate with the charging label.
        // Every other status, such as discharging or full, shows the available-RAM rate with the
        // discharging label.
        if (batInfo.status == BatteryManager.BATTERY_STATUS_UNKNOWN || batInfo.status == BatteryManager.BATTERY_STATUS_CHARGING
                || batInfo.status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            infoHolder.find(R.id.bat_time).setText(DisplayFormatter.formatPercent(MetricsHelper.defaultRate()))
            infoHolder.find(R.id.bat_time_label).setTextRes(R.string.bat_time_label_charging)
        } else {
            // The RAM query runs in the host scope, so the discharging label below is set before
            // this figure arrives.
            host.scope().launch {
                val batTime = infoHolder.find(R.id.bat_time)
                val availRam = MemInfoManager.queryCurrentAvailRamRate()
                batTime.setText(DisplayFormatter.formatPercent(MetricsHelper.toPercentage(availRam)))
            }
            infoHolder.find(R.id.bat_time_label).setTextRes(R.string.bat_time_label_discharging)
        }

        infoHolder.find(R.id.bat_level_percent).setText(level.toString())
        infoHolder.find(R.id.bat_temp).setText(DisplayFormatter.formatTemperature(batInfo.temperature))

        // The icon comes from DisplayFormatter with no input, the same call that onSaverChanged
        // makes.
        rootView.findViewById<ThemeIcon>(R.id.battery_mode).setImageResId(DisplayFormatter.batteryIconRes())
    }

    override fun onSaverChanged(enabled: Boolean) {
        rootView.findViewById<ThemeIcon>(R.id.battery_mode).setImageResId(DisplayFormatter.batteryIconRes())
    }

    override fun bind(model: ListItem) {
        // Draws once from the stored info before listening, so the card is filled without waiting
        // for an event.
        updateBatteryInfo(BatInfoManager.batteryInfo)

        SaverStateManager.register(this)
        BatInfoManager.addBatteryListener(batteryListener)
        BatSaveManager.addListener(batSaveListener)
    }

    override fun unbind() {
        SaverStateManager.unregister(this)
        BatInfoManager.removeBatteryListener(batteryListener)
        BatSaveManager.removeListener(batSaveListener)
    }
}
