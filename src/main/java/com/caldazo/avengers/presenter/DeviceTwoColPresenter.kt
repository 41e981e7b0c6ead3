/*
 * Fills a titled card with info rows, laid out alternately in a left and a right column, and keeps
 * chosen rows live. During bind() each item's icon value decides which nullable TextView field
 * remembers its value view. The memory, charge-state and battery listeners later write into those
 * fields. RAM rows show total minus available memory. Battery callbacks write capacity, voltage,
 * temperature, current and percent into the views registered under STORAGE, CPU, GPU, BATTERY and
 * BATTERY_PERCENT. unbind() removes all three subscriptions.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import base.BasePresenter
import battery.BatteryInfo
import com.caldazo.avengers.DeviceType
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.DisplayFormatter
import info.InfoItem
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.ChargeStateManager
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeIndexTextView
import com.caldazo.walkr.util.ViewUtils
import kotlinx.coroutines.launch
import model.ListItem

/**
 * Implements the charge listener itself, so the percent row is refreshed whenever the charging
 * state changes.
 */
open class DeviceTwoColPresenter : BasePresenter() , ChargeStateManager.ChargeListener{
    /**
     * These fields stay null unless an item with the matching icon was bound, and every update
     * uses ?. so missing rows are skipped.
     */
    private var ramView: TextView? = null
    private var storageView: TextView? = null
    private var cpuView: TextView? = null
    private var gpuView: TextView? = null
    private var batteryView: TextView? = null
    private var batteryPercentView: TextView? = null
    private var batteryTempView: TextView? = null

    override fun bind(model: ListItem) {
        // Title
        val textView = itemView.findViewById<ThemeIndexTextView>(R.id.device_title)
        textView.text = model.title as String

        // Both columns are emptied first so rows are not duplicated when the item is bound again.
        val leftColumn = viewFinder.find(R.id.left_column).viewGroup()
        leftColumn.removeAllViews()
        val rightColumn = viewFinder.find(R.id.right_column).viewGroup()
        rightColumn.removeAllViews()

        (model.items as List<InfoItem>).forEachIndexed { index, info ->
            val itemView = if (index % 2 == 0) {
                ViewUtils.inflate(leftColumn, R.layout.item_device_info).also { leftColumn.addView(it)}
            } else {
                ViewUtils.inflate(rightColumn, R.layout.item_device_info).also { rightColumn.addView(it) }
            }
            // Detail text view
            val detail = itemView.findViewById<TextView>(R.id.item_name)
            detail.setText(info.title)
            val value = itemView.findViewById<TextView>(R.id.item_value)
            value.setText(info.value)

            itemView.findViewById<ThemeIcon>(R.id.item_icon).imageResId = info.icon

            // The icon doubles as the type key that selects which field keeps this row's value
            // view.
            when(info.icon) {
                DeviceType.RAM -> {
                    ramView = value
                    // The memory listener is registered only when a RAM row exists.
                    MemInfoManager.addMemoryListener(memoryListener)
                }
                DeviceType.STORAGE -> storageView = value
                DeviceType.CPU -> cpuView = value
                DeviceType.GPU -> gpuView = value
                DeviceType.BATTERY -> {
                    batteryView = value
                }
                DeviceType.BATTERY_PERCENT -> {
                    // The percent row also shows an extra battery icon picked by DisplayFormatter.
                    val icon = itemView.findViewById<ThemeIcon>(R.id.item_extra_icon)
                    icon.visibility = View.VISIBLE
                    icon.setImageResId(DisplayFormatter.batteryIconResId())
                    batteryPercentView = value
                }
                DeviceType.BATTERY_TEMP -> {
                    // The temperature row also shows its indicator line.
                    val line = itemView.findViewById<View>(R.id.item_indicator)
                    line.visibility = View.VISIBLE
                    batteryTempView = value
                }
            }

        }

        // These two subscriptions are added on every bind, whether or not matching rows exist.
        ChargeStateManager.addListener(this)
        BatInfoManager.addBatteryListener(batteryListener)
    }

    override fun onBatteryChanged(charging: Boolean) {
        // Reads the current percent from BatInfoManager rather than from the charging flag it
        // receives.
        batteryPercentView?.text = BatInfoManager.batteryInfo.percent.toString()
    }

    private val memoryListener = object : MemInfoManager.MemoryListener {
        override fun onAvailRamUpdated(availableRam: Long) {
            ramView?.let { view ->
                host.scope().launch {
                    val totalRam = MemInfoManager.queryCurrentTotalRam()
                    // Used memory is total minus available, e.g. 8000 − 3000 = 5000, formatted for
                    // display.
                    val ramAvail = totalRam - availableRam
                    view.text = DisplayFormatter.formatRam(ramAvail)
                }
            }
        }
    }

    private val batteryListener = object : BatInfoManager.BatteryListener {
        @SuppressLint("SetTextI18n")
        override fun onBatteryChanged(info: BatteryInfo) {
            // The row registered under STORAGE shows battery capacity, CPU shows voltage, GPU
            // shows temperature and BATTERY shows current.
            storageView?.let {
                it.text = DisplayFormatter.formatBatCapacity(info.capacity)
            }
            cpuView?.let {
                it.text = DisplayFormatter.formatVoltage(info.voltage)
            }
            gpuView?.let {
                it.text = DisplayFormatter.formatTemperature(info.temperature)
            }
            batteryView?.let {
                it.text = DisplayFormatter.formatCurrent(info.current)
            }
            batteryPercentView?.let {
                it.text = info.percent.toString()
            }
            batteryTempView?.let {
                it.text = "${(info.percent * 100).toInt()}"
            }
        }
    }

    /**
     * Removes all three subscriptions so no callback updates views after unbind.
     */
    override fun unbind() {
        MemInfoManager.removeMemoryListener(memoryListener)
        ChargeStateManager.removeListener(this)
        BatInfoManager.removeBatteryListener(batteryListener)
    }

}
