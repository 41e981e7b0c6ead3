/*
 * Builds a floating overlay that shows the CPU temperature as text over a curve. createView picks
 * one of five layouts from the size saved under "key_floating_cpu_temp" and styles the curve. It
 * then starts loadCpuTemp to fill the text, registers tempListener with AppManager and wires the
 * expand icon. release only undoes the listener registration, so it pairs with an earlier
 * createView.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.app.presenter.ActionClickListener
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import java.math.BigDecimal
import kotlinx.coroutines.launch
import app.presenter.AppPrefs
import animation2.FloatingTheme
import app.util.ViewUtils
import app.presenter.ValueFormatter

class FloatingCpuTempWindow : FloatingView2 {
    /**
     * Created once with this window, so addTempListener and removeTempListener both receive the
     * same object.
     */
    val tempListener = CpuTempListener(this)
    lateinit var contentView: TextView
    lateinit var curveView: MathCurveView
    lateinit var view: View

    override fun release() {
        AppManager.removeTempListener(tempListener)
    }

    override fun getTitle(): String = "key_floating_cpu_temp"

    override fun createView(context: Context): View {
        // Any saved size other than the four named ones, including an unknown value, falls back to
        // the default layout.
        val tempView: View = when (AppPrefs.getSize("key_floating_cpu_temp")) {
            "floating_size_small" -> ViewUtils.inflateNamedView(context, R.layout.floating_cpu_temp_view_s, null, "inflate(...)")
            "floating_size_large" -> ViewUtils.inflateNamedView(context, R.layout.floating_cpu_temp_view_l, null, "inflate(...)")
            "floating_size_x_large" -> ViewUtils.inflateNamedView(context, R.layout.floating_cpu_temp_view_xl, null, "inflate(...)")
            "floating_size_xx_large" -> ViewUtils.inflateNamedView(context, R.layout.floating_cpu_temp_view_xxl, null, "inflate(...)")
            else -> ViewUtils.inflateNamedView(context, R.layout.floating_cpu_temp_view, null, "inflate(...)")
        }
        view = tempView
        tempView.findViewById<View>(R.id.ArrowIcon).visibility = View.GONE
        val floatingTempTemp = tempView.findViewById<View>(R.id.TempIcon)
        floatingTempTemp.visibility = View.VISIBLE
        contentView = tempView.findViewById(R.id.ContentText)
        curveView = tempView.findViewById(R.id.TempCurveView)
        curveView.visibility = View.VISIBLE
        // Sets the curve's top value to 100. With dots, axis and secondary line hidden, this
        // leaves a plain white line with a shadow at 25 percent alpha.
        curveView.setMaxPoint(BigDecimal(100))
        curveView.setShowDots(false)
        curveView.setShowAxis(false)
        curveView.setShowSecondary(false)
        curveView.setPrimaryColor(0xFFFFFFFF.toInt())
        curveView.setShadowAlpha(0.25f)
        // The first reading is loaded on AppPrefs.scope, so view creation does not wait for it.
        AppPrefs.scope.launch { loadCpuTemp() }
        FloatingTheme.applyCpuTempColors(tempView)
        AppManager.addTempListener(tempListener)
        FloatingTheme.styleCurve(curveView)
        val positionIndicator = tempView.findViewById<View>(R.id.PositionHidden)
        val expandButton = tempView.findViewById<View>(R.id.ExpandIcon)
        // Clicking the expand icon hands action code 8, the PositionHidden view and this window to
        // ActionClickListener.
        expandButton.setOnClickListener(ActionClickListener(8, positionIndicator, this))
        // The GONE check runs on the main looper when the task fires, 2500 ms after creation, not
        // when it is posted. Anything that changes PositionHidden in between changes what
        // animateSize receives.
        Handler(Looper.getMainLooper()).postDelayed({
            FloatingTheme.animateSize(positionIndicator, "key_floating_cpu_temp", positionIndicator.visibility == View.GONE)
        }, 2500)
        return tempView
    }
}

/**
 * Reads the temperature from AppManager, formats it with ValueFormatter and sets it through
 * setAdaptiveText. It needs contentView, which createView assigns before launching this.
 */
internal suspend fun FloatingCpuTempWindow.loadCpuTemp() {
    FloatingTheme.setAdaptiveText(contentView, ValueFormatter.formatTempValue(AppManager.getCpuTemp()))
}
