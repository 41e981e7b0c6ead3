/*
 * Shows the battery level as a floating widget, with a number and a bar whose height follows the
 * level. createView picks a layout and bar sizes from the stored widget size, draws the current
 * level, applies theme colors, then registers a listener with AppManager so each new battery
 * reading redraws the bar. release unregisters that listener. setLevel reads the inflated view, so
 * createView must run before any callback or direct call.
 */
package com.caldazo.avengers.floating.window

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import animation2.FloatingTheme.applyBatteryLevelColors
import app.presenter.AppPrefs
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.Battery
import com.caldazo.avengers.manager.ScanCallback
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import kotlin.math.roundToInt

class FloatingBatteryLevel : FloatingView2 {
    private lateinit var view: View
    /**
     * These defaults match the normal-size branch; createView overwrites both before the first
     * setLevel.
     */
    private var barHeight = 36.dpToPx()
    private var minBarHeight = 12.dpToPx()

    /**
     * Only registered at the end of createView, so view is already assigned when readings arrive.
     */
    private val batteryListener = object : ScanCallback {
        override fun onResult(battery: Battery) {
            view.findViewById<TextView>(R.id.content).text = battery.level.toString()
            setLevel(battery.level)
        }
    }

    override fun release() {
        AppManager.unregister(batteryListener)
    }

    override fun getTitle(): String {
        return "key_floating_battery_level"
    }

    override fun createView(context: Context): View {
        // A missing or unknown size falls through to the normal layout and its 36/12 dp bar.
        when (AppPrefs.getSize("key_floating_battery_level")) {
            "floating_size_small" -> {
                view = LayoutInflater.from(context).inflate(R.layout.floating_battery_level_small, null)
                barHeight = 30.dpToPx()
                minBarHeight = 10.dpToPx()
            }
            "floating_size_large" -> {
                view = LayoutInflater.from(context).inflate(R.layout.floating_battery_level_large, null)
                barHeight = 40.dpToPx()
                minBarHeight = 14.dpToPx()
            }
            "floating_size_x_large" -> {
                view = LayoutInflater.from(context).inflate(R.layout.floating_battery_level_xlarge, null)
                barHeight = 48.dpToPx()
                minBarHeight = 16.dpToPx()
            }
            "floating_size_xx_large" -> {
                view = LayoutInflater.from(context).inflate(R.layout.floating_battery_level_xxlarge, null)
                barHeight = 60.dpToPx()
                minBarHeight = 20.dpToPx()
            }
            else -> {
                view = LayoutInflater.from(context).inflate(R.layout.floating_battery_level_normal, null)
                barHeight = 36.dpToPx()
                minBarHeight = 12.dpToPx()
            }
        }
        // Draws the current level before registration, so the widget is filled even before the
        // first callback.
        setLevel(AppManager.battery.level)

        applyBatteryLevelColors(view)

        // Paired with the unregister in release; without that call the listener keeps updating a
        // detached view.
        AppManager.register(batteryListener)
        return view
    }

    fun setLevel(level: Int) {
        val levelLayout = view.findViewById<ThemeRectRelativeLayout>(R.id.battery_level_layout)
        val params = levelLayout.layoutParams
        // Integer math truncates, and the minimum keeps a low battery visible. At density 2 the
        // normal bar is 72 px, so level 50 gives 36 px, while level 10 gives 7 px and is raised to
        // 24 px.
        params.height = (barHeight * level / 100).coerceAtLeast(minBarHeight)
        levelLayout.layoutParams = params
        view.findViewById<TextView>(R.id.content).text = level.toString()

        // 当接近满电量时，放弃直角
        if (level < 67) {
            // The switch happens at 67: levels up to 66 get a square top, and 67 or more get a top
            // radius equal to minBarHeight.
            levelLayout.setTopRadius(0)
        } else {
            levelLayout.setTopRadius(minBarHeight)
        }
    }
}

/** This many dp in pixels, at the screen's density. */
internal fun Int.dpToPx(): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics).roundToInt()
