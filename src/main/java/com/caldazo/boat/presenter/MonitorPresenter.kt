/*
 * Shows CPU usage, used-RAM rate and battery level for a list item. bind looks up the two text
 * views and fills all three values once in an AppScope coroutine. It then styles the root view and
 * registers three manager listeners that refresh the values as they change. The text views are
 * lateinit, so listeners are registered only after they are assigned. unbind removes the same
 * listener instances.
 */
package com.caldazo.boat.presenter

import android.widget.TextView
import model.ListItem
import com.caldazo.boat.R
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.MemInfoManager
import kotlinx.coroutines.launch
import app.AppScope
import util.CpuUsageFormatter
import util.ViewStyler
import battery.BatteryInfo

class MonitorPresenter : BasePresenter() {

    private lateinit var textRam: TextView
    private lateinit var textBat: TextView

    /**
     * Only usage changes are shown; per-core frequency updates are ignored.
     */
    private val cpuListener = object : CpuInfoManager.CpuInfoListener {
        override fun onFreqCursChanged(freqCurs: List<Int?>) {}
        override fun onCpuUsageChanged(usage: Int) {
            showValue(CpuUsageFormatter.format(usage))
        }
    }

    private val memListener = object : MemInfoManager.MemoryListener {
        // The passed amount is not displayed; the text is the rate re-queried from MemInfoManager
        // inside an AppScope coroutine.
        override fun updateAvailRam(availMem: Long) {
            AppScope.scope.launch {
                textRam.text = MemInfoManager.queryCurrentUsedRamRate().toString()
            }
        }
    }

    private val batListener = object : BatInfoManager.BatteryListener {
        override fun onBatteryChanged(batInfo: BatteryInfo) {
            textBat.text = BatInfoManager.getBatteryInfo().level.toString()
        }
    }

    override fun bind(data: ListItem?) {
        super.bind(data)
        textRam = rootView.findViewById(R.id.text_ram)
        textBat = rootView.findViewById(R.id.text_bat)

        // One-off initial fill, so values appear before any listener fires.
        AppScope.scope.launch {
            val cpuUsage = CpuInfoManager.queryCurrentCpuUsage()
            showValue(CpuUsageFormatter.format(cpuUsage))
            textRam.text = MemInfoManager.queryCurrentUsedRamRate().toString()
            textBat.text = BatInfoManager.getBatteryInfo().level.toString()
        }

        ViewStyler.applyMonitorStyle(rootView)

        // monitor
        CpuInfoManager.addCpuListener(cpuListener)
        MemInfoManager.addMemoryListener(memListener)
        BatInfoManager.addBatteryListener(batListener)
    }

    override fun unbind() {
        CpuInfoManager.removeCpuListener(cpuListener)
        MemInfoManager.removeMemoryListener(memListener)
        BatInfoManager.removeBatteryListener(batListener)
    }
}
