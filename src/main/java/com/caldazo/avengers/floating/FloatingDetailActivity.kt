/*
 * Shows the settings page for one floating window, described by the FloatingModel passed in the
 * intent under "floating_model". onCreate fills the header from the model. For each setting
 * (shown, dock, color, alpha, temperature unit, size), it reads the stored value from AppPrefs
 * under keys built from floatingModel.key and attaches a listener created with this activity. The
 * public selectColor, selectSize, applyMoveDirection and getFloatingModel redraw a choice and pass
 * it on to the live window through FloatingWindowManager or FloatingStateStore. Every view lookup
 * is lazy and depends on super.onCreate having set the layout first.
 */
package com.caldazo.avengers.floating

import android.os.Bundle
import android.view.View
import android.widget.TextView
import overlay.FloatingCheckListener
import overlay.FloatingClickListener
import overlay.FloatingStateStore
import overlay.FloatingSwitchListener
import overlay.FloatingTempClickListener
import overlay.FloatingWindowManager
import com.caldazo.avengers.R
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.FloatingView
import com.caldazo.walkr.view.RoundCheckView
import app.presenter.AppPrefs
import app.presenter.AppPrefs as SettingsStore
import com.caldazo.avengers.manager.AppManager

class FloatingDetailActivity : SwipeActivity() {

    /**
     * These lookups run on first access. Every first access here comes after super.onCreate, once
     * the layout from getBodyLayoutId exists.
     */
    private val blackColorView by lazy {
        findViewById<RoundCheckView>(R.id.floating_color_black)
    }
    private val whiteColorView by lazy {
        findViewById<RoundCheckView>(R.id.floating_color_white)
    }
    private val greenColorView by lazy {
        findViewById<RoundCheckView>(R.id.floating_color_green)
    }
    private val blueColorView by lazy {
        findViewById<RoundCheckView>(R.id.floating_color_blue)
    }
    private val yellowColorView by lazy {
        findViewById<RoundCheckView>(R.id.floating_color_yellow)
    }
    private val purpleColorView by lazy {
        findViewById<RoundCheckView>(R.id.floating_color_purple)
    }

    private val smallSizeLayout by lazy {
        findViewById<ThemeRectRelativeLayout>(R.id.floating_size_small)
    }
    private val normalSizeLayout by lazy {
        findViewById<ThemeRectRelativeLayout>(R.id.floating_size_normal)
    }
    private val largeSizeLayout by lazy {
        findViewById<ThemeRectRelativeLayout>(R.id.floating_size_large)
    }
    private val xLargeSizeLayout by lazy {
        findViewById<ThemeRectRelativeLayout>(R.id.floating_size_x_large)
    }
    private val xxLargeSizeLayout by lazy {
        findViewById<ThemeRectRelativeLayout>(R.id.floating_size_xx_large)
    }

    private val smallSizeLabel by lazy {
        findViewById<ThemeTextView>(R.id.floating_size_small_label)
    }
    private val normalSizeLabel by lazy {
        findViewById<ThemeTextView>(R.id.floating_size_normal_label)
    }
    private val largeSizeLabel by lazy {
        findViewById<ThemeTextView>(R.id.floating_size_large_label)
    }
    private val xLargeSizeLabel by lazy {
        findViewById<ThemeTextView>(R.id.floating_size_x_large_label)
    }
    private val xxLargeSizeLabel by lazy {
        findViewById<ThemeTextView>(R.id.floating_size_xx_large_label)
    }

    /**
     * The JVM getter is renamed so it does not clash with the explicit getFloatingModel() below.
     * The cast throws if the extra is missing or not a FloatingModel, so every launch must supply
     * it. Later reads reuse the first value.
     */
    @get:JvmName("lazyFloatingModel")
    private val floatingModel by lazy {
        intent.getSerializableExtra("floating_model") as FloatingModel
    }

    override fun getBodyLayoutId(): Int {
        return R.layout.activity_floating_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // layout thing
        findViewById<ThemeIcon>(R.id.theme_switch_mode).setImageResId(floatingModel.icon)
        findViewById<ThemeTextView>(R.id.theme_switch_title).text = floatingModel.title
        findViewById<ThemeTextView>(R.id.theme_switch_description).text = floatingModel.content

        // switch button
        val themeSwitch = findViewById<ThemeSwitch>(R.id.theme_switch_toggle)
        // Reflects whether a window for this model's floatingClass is currently showing.
        themeSwitch.isChecked = FloatingWindowManager.isShowing(floatingModel.floatingClass)
        themeSwitch.setOnClickListener(FloatingSwitchListener(themeSwitch, this))

        // move directional button
        val directionSwitch = findViewById<ThemeSwitch>(R.id.floating_direction_toggle)
        // Stored per window under key + "_dock"; it is false when AppPrefs.prefs is null or the
        // key is absent.
        directionSwitch.isChecked = (AppPrefs.prefs?.getBoolean(floatingModel.key + "_dock", false) ?: false)
        directionSwitch.setOnClickListener(FloatingSwitchListener(this, directionSwitch))
        // Applied right away, so an already visible window follows the stored setting before the
        // user touches the switch.
        applyMoveDirection(directionSwitch.isChecked)

        // color
        blackColorView.setOnClickListener(FloatingClickListener(this, 5))
        whiteColorView.setOnClickListener(FloatingClickListener(this, 6))
        greenColorView.setOnClickListener(FloatingClickListener(this, 7))
        blueColorView.setOnClickListener(FloatingClickListener(this, 8))
        yellowColorView.setOnClickListener(FloatingClickListener(this, 9))
        purpleColorView.setOnClickListener(FloatingClickListener(this, 10))

        // Falls back to "color_black" when prefs is null or nothing is stored, so black is checked
        // on first open.
        selectColor((AppPrefs.prefs?.getString(floatingModel.key + "_color", "color_black") ?: "color_black"))

        findViewById<View>(R.id.floating_setting_button).setOnClickListener(FloatingClickListener(this, 11))

        // alpha set
        val alphaTextView = findViewById<TextView>(R.id.floating_alpha_value)
        alphaTextView.text = "${AppPrefs.getAlpha(floatingModel.key)}%"
        // The value label goes to the listener together with code 1; only the minus control is
        // wired on this screen.
        findViewById<View>(R.id.floating_alpha_minus).setOnClickListener(FloatingTempClickListener(this, alphaTextView, 1))

        // temperature unit
        if (floatingModel.key == "key_floating_cpu_temp") {
            findViewById<View>(R.id.floating_temp_unit_layout).visibility = View.VISIBLE
            val tv = findViewById<TextView>(R.id.floating_temp_unit_value)
            // -1000 counts as no reading and is shown as a dash. In Fahrenheit the value is temp *
            // 1.8 + 32, truncated toward zero: 25 gives 77, and 37 gives 98.6, shown as 98.
            val temp = AppManager.getCpuTemp()
            tv.text = if (AppPrefs.isTempCelsius()) {
                if (temp == -1000) {
                    "-°C"
                } else {
                    "${temp}°C"
                }
            } else {
                if (temp == -1000) {
                    "-°F"
                } else {
                    "${(temp * 1.8 + 32).toLong()}°F"
                }
            }
            // The CPU unit control uses code 2 and the battery branch uses 0; the icon toggle uses
            // 0 for CPU and 1 for battery.
            findViewById<View>(R.id.floating_temp_unit_change).setOnClickListener(FloatingTempClickListener(this, tv, 2))

            val floatingWithIcon = findViewById<ThemeSwitch>(R.id.floating_with_icon_toggle)
            floatingWithIcon.isChecked = SettingsStore.isCpuTempWithIcon()
            floatingWithIcon.setOnClickListener(FloatingCheckListener(floatingWithIcon, 0))
        } else if (floatingModel.key == "key_floating_battery_temp") {
            findViewById<View>(R.id.floating_temp_unit_layout).visibility = View.VISIBLE
            val tv = findViewById<TextView>(R.id.floating_temp_unit_value)
            // Formatted the same way as in the CPU branch, with the same -1000 check.
            val temp = AppManager.battery.temp
            tv.text = if (AppPrefs.isTempCelsius()) {
                if (temp == -1000) {
                    "-°C"
                } else {
                    "${temp}°C"
                }
            } else {
                if (temp == -1000) {
                    "-°F"
                } else {
                    "${(temp * 1.8 + 32).toLong()}°F"
                }
            }
            findViewById<View>(R.id.floating_temp_unit_change).setOnClickListener(FloatingTempClickListener(this, tv, 0))

            val floatingWithIcon = findViewById<ThemeSwitch>(R.id.floating_with_icon_toggle)
            floatingWithIcon.isChecked = SettingsStore.isBatteryTempWithIcon()
            floatingWithIcon.setOnClickListener(FloatingCheckListener(floatingWithIcon, 1))
        } else {
            // Any other key hides the temperature unit section and attaches none of its listeners.
            findViewById<View>(R.id.floating_temp_unit_layout).visibility = View.GONE
        }

        // size
        smallSizeLayout.setOnClickListener(FloatingClickListener(this, 0))
        normalSizeLayout.setOnClickListener(FloatingClickListener(this, 1))
        largeSizeLayout.setOnClickListener(FloatingClickListener(this, 2))
        xLargeSizeLayout.setOnClickListener(FloatingClickListener(this, 3))
        xxLargeSizeLayout.setOnClickListener(FloatingClickListener(this, 4))

        // selectSize may dismiss and show the live window again, so just opening this screen
        // rebuilds a visible window.
        selectSize(AppPrefs.getSize(floatingModel.key))

    }

    /**
     * Exposes the lazily read intent model to other classes.
     */
    fun getFloatingModel(): FloatingModel {
        return floatingModel
    }

    /**
     * Clears all six checks, then checks the one named by colorMode, so exactly one is checked for
     * the six known strings and none for any other. The refresh runs in every case, including the
     * first call from onCreate.
     */
    fun selectColor(colorMode: String) {
        blackColorView.setCheck(false)
        whiteColorView.setCheck(false)
        greenColorView.setCheck(false)
        blueColorView.setCheck(false)
        yellowColorView.setCheck(false)
        purpleColorView.setCheck(false)

        when(colorMode) {
            "color_white" -> whiteColorView.setCheck(true)
            "color_black" -> blackColorView.setCheck(true)
            "color_green" -> greenColorView.setCheck(true)
            "color_blue" -> blueColorView.setCheck(true)
            "color_yellow" -> yellowColorView.setCheck(true)
            "color_purple" -> purpleColorView.setCheck(true)
            else -> {}
        }

        FloatingStateStore.refresh(floatingModel.key)
    }

    /**
     * true maps to DIRECTION_DEFAULT and false to DIRECTION_NONE. When FloatingWindowManager
     * returns no view for this class, the safe call makes this a no-op.
     */
    fun applyMoveDirection(directionMode: Boolean) {
        if (directionMode) {
            FloatingWindowManager.getFloatingView(floatingModel.floatingClass)?.setMoveDirection(FloatingView.MoveDirection.DIRECTION_DEFAULT)
        } else {
            FloatingWindowManager.getFloatingView(floatingModel.floatingClass)?.setMoveDirection(FloatingView.MoveDirection.DIRECTION_NONE)
        }
    }

    fun selectSize(sizeMode: String) {
        // All five layouts first go to mode 1 and all labels to mode 5; the chosen option then
        // gets layout mode 5 and label mode 0. An unknown sizeMode leaves every option in the
        // unselected state.
        smallSizeLayout.setColorMode(1)
        normalSizeLayout.setColorMode(1)
        largeSizeLayout.setColorMode(1)
        xLargeSizeLayout.setColorMode(1)
        xxLargeSizeLayout.setColorMode(1)

        smallSizeLabel.setColorMode(5)
        normalSizeLabel.setColorMode(5)
        largeSizeLabel.setColorMode(5)
        xLargeSizeLabel.setColorMode(5)
        xxLargeSizeLabel.setColorMode(5)

        when(sizeMode) {
            "floating_size_small" -> {
                smallSizeLayout.setColorMode(5)
                smallSizeLabel.setColorMode(0)
            }
            "floating_size_normal" -> {
                normalSizeLayout.setColorMode(5)
                normalSizeLabel.setColorMode(0)
            }
            "floating_size_large" -> {
                largeSizeLayout.setColorMode(5)
                largeSizeLabel.setColorMode(0)
            }
            "floating_size_x_large" -> {
                xLargeSizeLayout.setColorMode(5)
                xLargeSizeLabel.setColorMode(0)
            }
            "floating_size_xx_large" -> {
                xxLargeSizeLayout.setColorMode(5)
                xxLargeSizeLabel.setColorMode(0)
            }
            else -> {}
        }

        // A showing window is dismissed and shown again so it is built anew after the change; a
        // hidden window is left alone.
        if (FloatingWindowManager.isShowing(floatingModel.floatingClass)) {
            FloatingWindowManager.dismiss(floatingModel.floatingClass)
            FloatingWindowManager.show(this, floatingModel.floatingClass, 0, 0)
        }
    }

}
