/*
 * Builds a floating window with one progress bar and value label per CPU core. createView sets
 * corner radii from the size preference. It then fills two columns with items from
 * createProgressItem and registers refresher with AppManager. release unregisters it. Each item
 * appends its bar and label to progressBars and valueTexts together, so the same index in both
 * lists belongs to the same core item. Both lists are cleared whenever the view is rebuilt.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.cpu.presenter.TaggedValue
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import app.presenter.AppPrefs
import animation2.FloatingTheme
import app.util.ViewUtils

class FloatingCpuProgressWindow : FloatingView2 {
    /**
     * progressBars and valueTexts are parallel lists and must keep equal length and matching
     * order.
     */
    val progressBars = arrayListOf<ThemeProgressbar>()
    val valueTexts = arrayListOf<TextView>()
    val refresher = TaggedValue(5, this)

    override fun release() {
        AppManager.removeCpuListener(refresher)
    }

    override fun getTitle(): String = "key_floating_cpu_progress"

    override fun createView(context: Context): View {
        progressBars.clear()
        valueTexts.clear()
        val view = LayoutInflater.from(context).inflate(R.layout.floating_cpu_progress_view, null)
        val headRoot: ThemeRectRelativeLayout = view.findViewById(R.id.HeadRoot)
        val headRootBG: ThemeRectRelativeLayout = view.findViewById(R.id.HeadBG)
        // The outer radius is always 4 dp larger than the background's. The default uses the same
        // 16/12 as large, and x_large and xx_large share 18/14.
        when (AppPrefs.getSize("key_floating_cpu_progress")) {
            "floating_size_small" -> {
                ViewUtils.setRadiusDp(1, 14, headRoot)
                ViewUtils.setRadiusDp(1, 10, headRootBG)
            }
            "floating_size_large" -> {
                ViewUtils.setRadiusDp(1, 16, headRoot)
                ViewUtils.setRadiusDp(1, 12, headRootBG)
            }
            "floating_size_x_large" -> {
                ViewUtils.setRadiusDp(1, 18, headRoot)
                ViewUtils.setRadiusDp(1, 14, headRootBG)
            }
            "floating_size_xx_large" -> {
                ViewUtils.setRadiusDp(1, 18, headRoot)
                ViewUtils.setRadiusDp(1, 14, headRootBG)
            }
            else -> {
                ViewUtils.setRadiusDp(1, 16, headRoot)
                ViewUtils.setRadiusDp(1, 12, headRootBG)
            }
        }
        val core1: ViewGroup = view.findViewById<LinearLayout>(R.id.CoreList0)
        val core2: ViewGroup = view.findViewById<LinearLayout>(R.id.CoreList1)
        // Cores are split across two columns, one item per column per step
        for (i in 0 until AppManager.getCpuCount() step 2) {
            core1.addView(createProgressItem(view))
            core2.addView(createProgressItem(view))
        }
        FloatingTheme.applyCpuProgressColors(view)
        // Registered only after both lists are filled.
        AppManager.addCpuListener(refresher)
        return view
    }

    /**
     * Picks the item layout for the size preference, records its bar and label, and seeds both
     * with the same starting number.
     */
    fun createProgressItem(view: View): View {
        val progressItem: View = when (AppPrefs.getSize("key_floating_cpu_progress")) {
            "floating_size_small" -> {
                LayoutInflater.from(view.context).inflate(R.layout.progress_item_s, null)
            }
            "floating_size_large" -> {
                LayoutInflater.from(view.context).inflate(R.layout.progress_item_l, null)
            }
            "floating_size_x_large" -> {
                LayoutInflater.from(view.context).inflate(R.layout.progress_item_xl, null)
            }
            "floating_size_xx_large" -> {
                LayoutInflater.from(view.context).inflate(R.layout.progress_item_xxl, null)
            }
            else -> {
                LayoutInflater.from(view.context).inflate(R.layout.progress_item, null)
            }
        }
        val progressBar = progressItem.findViewById<ThemeProgressbar>(R.id.ProgressBar)
        val value = progressItem.findViewById<ThemeTextView>(R.id.Value)
        // Placeholder value between 20 and 100 until real data arrives
        val p = (kotlin.random.Random.nextFloat() * 80 + 20).toLong()
        // Both lists are appended in the same step so their indices stay aligned.
        progressBars.add(progressBar)
        valueTexts.add(value)
        progressBar.setProgress(p)
        value.text = p.toString()
        return progressItem
    }
}
