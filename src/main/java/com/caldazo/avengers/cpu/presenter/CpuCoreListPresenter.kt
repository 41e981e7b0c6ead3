/*
 * Builds one display row per CPU core, splits the rows across two columns, and keeps each row's
 * progress bar, usage text and frequency text in three parallel lists. Because the left and right
 * rows are created alternately, each list stays in core order (core 0, 1, 2, …), so list index
 * equals core index. bind clears the lists and both columns before rebuilding, so binding again
 * never duplicates rows. It then registers the refresher, and onUnbind removes that same instance.
 */
package com.caldazo.avengers.cpu.presenter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeTextView
import app.model.Model

class CpuCoreListPresenter : Presenter() {
    /**
     * Parallel to usageTexts and frequencyTexts. All three are filled only by createCoreItem and
     * share one index per core.
     */
    val progressBars = ArrayList<ThemeProgressbar>()
    val usageTexts = ArrayList<ThemeTextView>()
    val frequencyTexts = ArrayList<ThemeTextView>()

    /**
     * Kept in a field so that bind and onUnbind pass the same instance to register and unregister.
     */
    private val refresher = TaggedValue(3, this)

    override fun bind(model: Model?) {
        val cores = AppManager.coreCount()
        progressBars.clear()
        usageTexts.clear()
        frequencyTexts.clear()

        val leftCol: LinearLayout = getView().findViewById(R.id.left)
        leftCol.removeAllViews()
        val rightCol: LinearLayout = getView().findViewById(R.id.right)
        rightCol.removeAllViews()

        // Cores alternate between the left and right columns.
        var i = 0
        // Even cores go left and odd cores go right. With 5 cores, left holds labels 1., 3., 5.
        // and right holds 2., 4., and the last step skips the right column because 5 is not below
        // 5.
        while (i < cores) {
            leftCol.addView(createCoreItem(i))
            if (i + 1 < cores) rightCol.addView(createCoreItem(i + 1))
            i += 2
        }

        AppManager.register(refresher)
    }

    override fun onUnbind() {
        AppManager.unregister(refresher)
    }

    private fun createCoreItem(index: Int): View {
        val coreV = LayoutInflater.from(getView().context)
            .inflate(R.layout.block_cpu_core_item, null)

        val progressbar = coreV.findViewById<ThemeProgressbar>(R.id.progressbar)
        val coreTag = coreV.findViewById<ThemeTextView>(R.id.core_tag)
        val freq = coreV.findViewById<ThemeTextView>(R.id.freq)
        val usage = coreV.findViewById<ThemeTextView>(R.id.usage)

        // Placeholder values until a refresh fills real data. The frequency expression evaluates
        // to 0, so the label reads "0 MHz".
        progressbar.setProgress(0L)
        coreTag.text = "${index + 1}."
        freq.text = "${0L / 1000} MHz"
        usage.text = "0"

        // Appended in call order, which bind keeps in core-index order.
        progressBars.add(progressbar)
        usageTexts.add(usage)
        frequencyTexts.add(freq)

        return coreV
    }
}
