/*
 * Builds a floating window with one usage curve per CPU core. createView inflates the frame and
 * sets corner radii from the size preference. It then fills two columns with items from
 * createCurveItem, which records each curve in curveViews, and finally registers refresher with
 * AppManager. release unregisters that same refresher object. Calling release is what drops the
 * listener registered by createView.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.caldazo.avengers.R
import com.caldazo.avengers.cpu.presenter.TaggedValue
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import java.math.BigDecimal
import app.presenter.AppPrefs
import animation2.FloatingTheme
import app.util.ViewUtils

class FloatingCpuCurveWindow : FloatingView2 {
    /**
     * Holds only the curves of the most recent createView, in creation order.
     */
    val curveViews = ArrayList<MathCurveView>()
    val refresher = TaggedValue(4, this)

    override fun release() {
        AppManager.removeCpuListener(refresher)
    }

    override fun getTitle(): String = "key_floating_cpu_curve"

    override fun createView(context: Context): View {
        // Without this, curves from a discarded view would stay in the list next to the new ones.
        curveViews.clear()
        val view = LayoutInflater.from(context).inflate(R.layout.floating_cpu_curve_view, null)
        val headRoot: ThemeRectRelativeLayout = view.findViewById(R.id.HeadRoot)
        val headRootBG: ThemeRectRelativeLayout = view.findViewById(R.id.HeadBG)
        // In every size the outer radius is 4 dp larger than the background's, e.g. 18/14 for
        // small and 20/16 for the default.
        when (AppPrefs.getSize("key_floating_cpu_curve")) {
            "floating_size_small" -> {
                ViewUtils.setRadiusDp(1, 18, headRoot)
                ViewUtils.setRadiusDp(1, 14, headRootBG)
            }
            "floating_size_large" -> {
                ViewUtils.setRadiusDp(1, 22, headRoot)
                ViewUtils.setRadiusDp(1, 18, headRootBG)
            }
            "floating_size_x_large" -> {
                ViewUtils.setRadiusDp(1, 24, headRoot)
                ViewUtils.setRadiusDp(1, 20, headRootBG)
            }
            "floating_size_xx_large" -> {
                ViewUtils.setRadiusDp(1, 28, headRoot)
                ViewUtils.setRadiusDp(1, 24, headRootBG)
            }
            else -> {
                ViewUtils.setRadiusDp(1, 20, headRoot)
                ViewUtils.setRadiusDp(1, 16, headRootBG)
            }
        }
        val corelist1: ViewGroup = view.findViewById<LinearLayout>(R.id.CoreList0)
        val corelist2: ViewGroup = view.findViewById<LinearLayout>(R.id.CoreList1)
        // Cores are split across two columns, one item per column per step
        for (i in 0 until AppManager.getCpuCount() step 2) {
            // Items alternate between the columns, so curveViews index k is in column k % 2, row k
            // / 2.
            corelist1.addView(createCurveItem(view))
            corelist2.addView(createCurveItem(view))
        }
        FloatingTheme.applyCpuCurveColors(view)
        // Registered last, after curveViews is fully populated.
        AppManager.addCpuListener(refresher)
        return view
    }

    /**
     * Inflates the item layout for the same size key and appends its curve to curveViews. The
     * caller must attach the returned view to a parent.
     */
    fun createCurveItem(view: View): View {
        val curveViewItem: View = when (AppPrefs.getSize("key_floating_cpu_curve")) {
            "floating_size_small" -> {
                LayoutInflater.from(view.context).inflate(R.layout.curve_item_s, null)
            }
            "floating_size_large" -> {
                LayoutInflater.from(view.context).inflate(R.layout.curve_item_l, null)
            }
            "floating_size_x_large" -> {
                LayoutInflater.from(view.context).inflate(R.layout.curve_item_xl, null)
            }
            "floating_size_xx_large" -> {
                LayoutInflater.from(view.context).inflate(R.layout.curve_item_xxl, null)
            }
            else -> {
                LayoutInflater.from(view.context).inflate(R.layout.curve_item, null)
            }
        }
        val curveView: MathCurveView = curveViewItem.findViewById(R.id.CPUCurveView)
        curveViews.add(curveView)
        // Fixes the curve's ceiling at 100 and draws only a white primary line with a faint
        // shadow: no dots, axis or secondary line.
        curveView.setMaxPoint(BigDecimal(100))
        curveView.setShowDots(false)
        curveView.setShowAxis(false)
        curveView.setShowSecondary(false)
        curveView.setPrimaryColor(0xFFFFFFFF.toInt())
        curveView.setShadowAlpha(0.25f)
        return curveViewItem
    }
}
