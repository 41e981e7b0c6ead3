/*
 * Shows a two-color swatch with on and off icons that reflect an enabled flag and the current
 * night mode. It inflates its children from a layout and reads optional light and dark colors from
 * XML attributes. Every state change funnels into refreshColors, which picks both swatch colors
 * and which icon is visible. setEnable and both ThemeManager callbacks call it, and the view
 * registers itself as a theme listener in its constructor.
 */
package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.caldazo.walkr.util.ColorUtils
import app.state.ThemeManager
import com.caldazo.walkr.R

class ThemeSwitchBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ThemeManager.ThemeListener {
    private val primaryColorView: ThemeRectColorView
    private val secondaryColorView: ThemeRectColorView
    private val offIcon: View
    private val onIcon: View

    /**
     * Starts off, so a freshly inflated box shows the off colors and the off icon until
     * setEnable(true) is called.
     */
    private var enabled = false

    // -1024 marks a color that was not set in the attributes
    private var lightColor: Int = -1024
    private var darkColor: Int = -1024

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.theme_switch_box, this, true)
        primaryColorView = root.findViewById(R.id.switch_primary)
        secondaryColorView = root.findViewById(R.id.switch_secondary)
        offIcon = root.findViewById(R.id.switch_off)
        onIcon = root.findViewById(R.id.switch_on)

        // Both attributes are optional, and typedArray is recycled right after reading, so it must
        // not be touched afterwards.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeSwitchBox)
        lightColor = typedArray.getColor(R.styleable.ThemeSwitchBox_lightColor, -1024)
        darkColor = typedArray.getColor(R.styleable.ThemeSwitchBox_darkColor, -1024)
        typedArray.recycle()

        // Must run after the views and colors are assigned, since refreshColors reads all of them.
        refreshColors()
        ThemeManager.addListener(this)
    }

    private fun refreshColors() {
        // When the box is enabled, a color set in the attributes wins: the secondary swatch gets
        // it as is, and the primary swatch gets the same color at 0.3 alpha. An unset color falls
        // back to theme colors. Night mode picks darkColor; otherwise lightColor is used.
        if (enabled) {
            if (ThemeManager.isNightMode) {
                if (darkColor != -1024) {
                    primaryColorView.setFixedColor(ColorUtils.withAlpha(darkColor, 0.3f))
                    secondaryColorView.setFixedColor(darkColor)
                } else {
                    primaryColorView.setFixedColor(ColorUtils.themeColor(8))
                    secondaryColorView.setFixedColor(ColorUtils.themeColor(2))
                }
            } else {
                if (lightColor != -1024) {
                    primaryColorView.setFixedColor(ColorUtils.withAlpha(lightColor, 0.3f))
                    secondaryColorView.setFixedColor(lightColor)
                } else {
                    primaryColorView.setFixedColor(ColorUtils.themeColor(8))
                    secondaryColorView.setFixedColor(ColorUtils.themeColor(2))
                }
            }
            offIcon.visibility = View.INVISIBLE
            onIcon.visibility = View.VISIBLE
        } else {
            primaryColorView.setFixedColor(ColorUtils.themeColor(5))
            secondaryColorView.setFixedColor(ColorUtils.themeColor(9))
            offIcon.visibility = View.VISIBLE
            onIcon.visibility = View.INVISIBLE
        }
    }

    /**
     * Both theme callbacks ignore their argument, because refreshColors reads
     * ThemeManager.isNightMode itself.
     */
    override fun onThemeModeChanged(dark: Boolean) {
        refreshColors()
    }

    override fun onThemeKeyChanged(primary: String) {
        refreshColors()
    }

    fun setEnable(enable: Boolean) {
        enabled = enable
        refreshColors()
    }
}
