/*
 * Builds a floating overlay that shows CPU usage over a curve. It reuses the temperature window's
 * layouts but shows ArrowIcon instead of TempIcon, and takes its size from the value saved under
 * "key_floating_cpu_usage". createView styles the curve, starts loadCpuUsage for the first value,
 * registers refresher as a CPU listener with AppManager and wires the expand icon. release removes
 * that same refresher.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.app.presenter.ActionClickListener
import com.caldazo.avengers.cpu.presenter.TaggedValue
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import java.math.BigDecimal
import kotlinx.coroutines.launch
import app.presenter.AppPrefs
import animation2.FloatingTheme
import app.util.ViewUtils

class FloatingCpuUsageWindow : FloatingView2 {
    /**
     * TaggedValue is built with 6 and this window; the same object is added in createView and
     * removed in release.
     */
    val refresher = TaggedValue(6, this)
    lateinit var contentView: TextView
    lateinit var curveView: MathCurveView

    override fun release() {
        AppManager.removeCpuListener(refresher)
    }

    override fun getTitle(): String = "key_floating_cpu_usage"

    override fun createView(context: Context): View {
        // Same mapping as the temperature window: the four named sizes get their own layout, and
        // any other value gets the default one.
        val usageView: View = when (AppPrefs.getSize("key_floating_cpu_usage")) {
            "floating_size_small" -> ViewUtils.inflateNamedView(context, R.layout.floating_cpu_temp_view_s, null, "inflate(...)")
            "floating_size_large" -> ViewUtils.inflateNamedView(context, R.layout.floating_cpu_temp_view_l, null, "inflate(...)")
            "floating_size_x_large" -> ViewUtils.inflateNamedView(context, R.layout.floating_cpu_temp_view_xl, null, "inflate(...)")
            "floating_size_xx_large" -> ViewUtils.inflateNamedView(context, R.layout.floating_cpu_temp_view_xxl, null, "inflate(...)")
            else -> ViewUtils.inflateNamedView(context, R.layout.floating_cpu_temp_view, null, "inflate(...)")
        }
        usageView.findViewById<View>(R.id.ArrowIcon).visibility = View.VISIBLE
        usageView.findViewById<View>(R.id.TempIcon).visibility = View.GONE
        contentView = usageView.findViewById(R.id.ContentText)
        curveView = usageView.findViewById(R.id.TempCurveView)
        curveView.visibility = View.VISIBLE
        // Top value is 100. Dots, axis and secondary line are hidden, leaving a white line with a
        // 25 percent alpha shadow.
        curveView.setMaxPoint(BigDecimal(100))
        curveView.setShowDots(false)
        curveView.setShowAxis(false)
        curveView.setShowSecondary(false)
        curveView.setPrimaryColor(0xFFFFFFFF.toInt())
        curveView.setShadowAlpha(0.25f)
        // The first reading is loaded on AppPrefs.scope and does not block view creation.
        AppPrefs.scope.launch { loadCpuUsage() }
        FloatingTheme.applyCpuUsageColors(usageView)
        AppManager.addCpuListener(refresher)
        FloatingTheme.styleCurve(curveView)
        val positionIndicator = usageView.findViewById<View>(R.id.PositionHidden)
        val positionButton = usageView.findViewById<View>(R.id.ExpandIcon)
        // Action code 9 here, against 8 in the temperature window; the other arguments are built
        // the same way.
        positionButton.setOnClickListener(ActionClickListener(9, positionIndicator, this))
        // PositionHidden's visibility is read when the task runs, 2500 ms after creation, and
        // passed to animateSize with this window's key.
        Handler(Looper.getMainLooper()).postDelayed({
            FloatingTheme.animateSize(positionIndicator, "key_floating_cpu_usage", positionIndicator.visibility == View.GONE)
        }, 2500)
        return usageView
    }
}

/**
 * Unlike the temperature window, the value is shown with toString() and no ValueFormatter call.
 * contentView must already be set, which createView does before launching this.
 */
internal suspend fun FloatingCpuUsageWindow.loadCpuUsage() {
    FloatingTheme.setAdaptiveText(contentView, AppManager.getCpuUsage().toString())
}
