/*
 * Shows RAM and storage usage in a banner: bind looks up the RAM views, then, in the host's
 * coroutine scope, reads total and available RAM and ROM once and fills in the used amount,
 * percent and total. A memory listener registered at the end of bind keeps the RAM figures
 * current, and unbind removes it. Listener updates depend on totalMemory, which only the coroutine
 * sets, so they are dropped until that first query has finished.
 */
package com.caldazo.avengers.presenter

import android.widget.TextView
import model.ListItem
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.theme.ThemeProgressbar
import base.BasePresenter
import res.R
import kotlinx.coroutines.launch

class BannerRamPresenter : BasePresenter() {

    /**
     * Stays zero until the query in bind's coroutine completes, and the listener treats zero as
     * not ready.
     */
    private var totalMemory: Long = 0

    private lateinit var ramUsageProgressView: ThemeProgressbar
    private lateinit var ramUsagePercentView: TextView
    private lateinit var ramUsageView: TextView
    private lateinit var ramTotalView: TextView

    private val memListener = object : MemInfoManager.MemoryListener {
        override fun onAvailRamUpdated(availRam: Long) {
            // Skips updates that arrive before bind's coroutine has stored the total, since no
            // percentage can be computed without it.
            if (totalMemory == 0L) {
                return
            }

            val usedRam = totalMemory - availRam
            // Truncates toward zero: a total of 8000 with 2000 available gives 6000 used, then
            // 75.0, shown as 75.
            val usedPercent = (usedRam.toFloat() / totalMemory.toFloat() * 100).toLong()
            ramUsageProgressView.setProgress(usedPercent, true)
            ramUsagePercentView.text = usedPercent.toString()
            ramUsageView.text = DisplayFormatter.formatMemory(usedRam)
        }
    }

    override fun bind(model: ListItem) {
        // The views are looked up before the coroutine and the listener below, because both write
        // to these lateinit fields.
        ramUsageProgressView = rootView.findViewById(R.id.ram_usage_pb)
        ramUsagePercentView = rootView.findViewById(R.id.ram_usage_percent)
        ramUsageView = rootView.findViewById(R.id.ram_usage_tv)
        ramTotalView = rootView.findViewById(R.id.ram_total_tv)

        host.scope().launch {
            totalMemory = MemInfoManager.queryCurrentTotalRam()
            val availRam = MemInfoManager.queryCurrentAvailRam()
            val usedRam = totalMemory - availRam
            val usedPercent = (usedRam.toFloat() / totalMemory.toFloat() * 100).toLong()
            ramUsageProgressView.setProgress(usedPercent)
            ramUsagePercentView.text = usedPercent.toString()
            ramUsageView.text = DisplayFormatter.formatMemory(usedRam)
            ramTotalView.text = DisplayFormatter.formatMemory(totalMemory)

            // rom 使用状况
            val totalRom = MemInfoManager.queryCurrentTotalRom()
            val availRom = MemInfoManager.queryAvailRom()
            val useRom = totalRom - availRom
            val usePercent = (useRom.toFloat() / totalRom.toFloat() * 100).toLong()
            rootView.findViewById<ThemeProgressbar>(R.id.rom_usage_pb).setProgress(usePercent)
            rootView.findViewById<TextView>(R.id.rom_usage_percent).text = usePercent.toString()
            rootView.findViewById<TextView>(R.id.rom_usage_tv).text = DisplayFormatter.formatMemory(useRom)
            rootView.findViewById<TextView>(R.id.rom_total_tv).text = DisplayFormatter.formatMemory(totalRom)
        }

        // Registered after the query is launched, so early callbacks fall into the zero-total
        // guard instead of working from an unknown total.
        MemInfoManager.addMemoryListener(memListener)
    }

    override fun unbind() {
        MemInfoManager.removeMemoryListener(memListener)
    }
}
