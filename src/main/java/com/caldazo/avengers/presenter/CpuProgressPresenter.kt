/*
 * Builds a CPU card with one row per core and keeps it updated from CPU frequency callbacks. On a
 * single-core device it hides the cores section and returns, so no listener is registered and the
 * lateinit views stay unassigned. Otherwise bind() fills two columns with per-core rows, whose
 * widgets go into three lists indexed by core number, and then subscribes to CpuInfoManager. Each
 * frequency update fills in the per-core rows and then the overall average bar. unbind() removes
 * the listener.
 */
package com.caldazo.avengers.presenter

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import base.BasePresenter
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.boat.manager.CpuInfoManager
import com.caldazo.boat.manager.getMaxFreq
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.ViewUtils
import kotlinx.coroutines.launch
import model.ListItem

class CpuProgressPresenter : BasePresenter() {

    /**
     * Assigned only on the multi-core path, before the listener is added, so the listener never
     * reads them uninitialized.
     */
    private lateinit var cpuProgress: ThemeProgressbar
    private lateinit var cpuPercent: TextView
    /**
     * These three lists run in parallel: entry i in each belongs to core i, and the frequency
     * listener relies on that.
     */
    private val progressBars = mutableListOf<ThemeProgressbar>()
    private val valueTexts = mutableListOf<TextView>()
    private val freqTexts = mutableListOf<TextView>()

    override fun bind(model: ListItem) {
        val coreCount = CpuInfoManager.coreCount()

        // Returning here skips the listener registration, so unbind() removes a listener that was
        // never added.
        if (coreCount == 1) {
            viewFinder.find(R.id.cpu_cores).hide()
            return
        } else {
            cpuProgress = itemView.findViewById(R.id.cpu_progress)
            cpuPercent = itemView.findViewById(R.id.cpu_percent)
            cpuProgress.setBackgroundColorMode(3)
            CpuInfoManager.addListener(cpuInfoListener)

            // Clearing first keeps indices aligned with core numbers when bind() runs again on a
            // reused item.
            progressBars.clear()
            valueTexts.clear()
            freqTexts.clear()

            val col1 = (viewFinder.find(R.id.cpu_left_column).view() as LinearLayout)
            col1.removeAllViews()
            val col2 = viewFinder.find(R.id.cpu_right_column).view() as LinearLayout
            col2.removeAllViews()
            viewFinder.find(R.id.cpu_column_divider).view().visibility = View.VISIBLE
            col2.visibility = View.VISIBLE
            // 双列交错填充
            var i = 0
            // Cores are dealt in pairs: with 5 cores the left column gets 0, 2, 4 and the right
            // gets 1, 3.
            while (i < CpuInfoManager.coreCount()) {
                col1.addView(createCpuItem(i))
                if (i + 1 < CpuInfoManager.coreCount()) {
                    col2.addView(createCpuItem(i + 1))
                }
                i += 2
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun createCpuItem(index: Int): View {
        val view = ViewUtils.inflate(itemView.context, R.layout.item_cpu_core)
        val progressbar = view.findViewById<ThemeProgressbar>(R.id.core_progress)
        val progressText = view.findViewById<ThemeTextView>(R.id.core_name)
        val freqText = view.findViewById<ThemeTextView>(R.id.core_freq)
        val valueText = view.findViewById<ThemeTextView>(R.id.cpu_percent)

        progressbar.setBackgroundColorMode(3)
        progressbar.setProgress(0L)
        progressText.text = "cpu${index + 1}"
        freqText.text = DisplayFormatter.formatFreq(0L)
        valueText.text = "0"

        // Rows are created in core order 0, 1, 2, … so each list position matches its core index.
        progressBars.add(progressbar)
        valueTexts.add(valueText)
        freqTexts.add(freqText)

        return view
    }

    private val cpuInfoListener = object : CpuInfoManager.CpuInfoListener {
        override fun onTempChanged(temp: Int) {
        }

        override fun onFreqChanged(freqCurs: List<Int>) {
            // The updates run inside a coroutine on the host's scope.
            host.scope().launch {
                val coreCount = freqCurs.size
                for (i in 0 until coreCount) {
                    // Frequency entries beyond the rows that were built are ignored.
                    if (i >= progressBars.size) {
                        continue
                    }
                    // Scaling by 100 before the integer division keeps whole-percent precision,
                    // e.g. 1500 * 100 / 2000 = 75.
                    val freq = freqCurs[i] * 100
                    val maxFreq = CpuInfoManager.getMaxFreq(i)
                    // A non-positive max frequency gives 0%, and results are capped at 100.
                    val percent = (if (maxFreq > 0) freq / maxFreq else 0).coerceAtMost(100).toLong()
                    progressBars[i].setProgress(percent, true)
                    freqTexts[i].text = DisplayFormatter.formatFreq(freqCurs[i].toLong())
                    valueTexts[i].text = percent.toString()
                }

                val cpuCount = CpuInfoManager.coreCount()
                var total = 0
                for (i in 0 until cpuCount) {
                    val maxFreq = CpuInfoManager.getMaxFreq(i)
                    // A core whose max frequency is 0 or less adds 0 but is still counted in the
                    // divisor below.
                    if (maxFreq > 0) total += freqCurs[i] * 100 / maxFreq
                }

                // Integer average of the per-core percentages, e.g. (75 + 50 + 100 + 0) / 4 = 56.
                var avg = total / cpuCount
                avg = avg.coerceAtMost(100)
                cpuPercent.text = avg.toString()
                cpuProgress.setProgress(avg.toLong(), true)
            }
        }
    }

    /**
     * Unsubscribing stops callbacks from touching this item's views after it is unbound.
     */
    override fun unbind() {
        CpuInfoManager.removeListener(cpuInfoListener)
    }
}
