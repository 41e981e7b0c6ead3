/*
 * Base config screen for the 4x1 widget preview made of ten bars. It fixes the extra layout and
 * turns off shape choice. bindWidgetPreview reads the widget's stored size, theme and color from
 * ThemeColors to style the container, the icon and every bar. It then spreads the subclass's
 * percentage across the ten bars, ten points per bar. Subclasses provide only the icon resource
 * and the percentage.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import com.caldazo.walkr.util.ThemeColors
import util.MathUtil

abstract class WidgetProgressV4x1Activity : WidgetConfigCommonActivity() {

    final override fun getExtraLayoutId(): Int {
        return R.layout.widget_config_preview_v4x1
    }

    final override fun supportsShape(): Boolean {
        return false
    }

    final override fun bindWidgetPreview() {
        val mainLayout: ThemeRectRelativeLayout = findViewById(R.id.main_layout)
        val icon: ThemeIcon = findViewById(R.id.icon)

        // The stored size picks the value passed to MathUtil.dp: size 2 gives 54, size 0 gives 40,
        // and any other size gives 48.
        val barHeight = when (ThemeColors.getWidgetSize(appWidgetId)) {
            2 -> MathUtil.dp(1, 54)
            0 -> MathUtil.dp(1, 40)
            else -> MathUtil.dp(1, 48)
        }

        // Theme mode 0 takes the first color of each pair below, and any other mode takes the
        // second, for the bar track, the icon and the container.
        val themeMode = ThemeColors.getWidgetTheme(appWidgetId)
        val backgroundColor = if (themeMode == 0) 0xFFF2F5F9.toInt() else 0xFF131416.toInt()
        val colorIcon = if (themeMode == 0) 0xFFFFFFFF.toInt() else 0xFF202124.toInt()
        if (themeMode == 0) {
            mainLayout.setFixedColor(0xFFFFFFFF.toInt())
        } else {
            mainLayout.setFixedColor(0xFF202124.toInt())
        }
        // The bar fill color is the widget's stored color choice, resolved to a color value by
        // ThemeColors.
        val colorProgress = ThemeColors.getColorValue(ThemeColors.getWidgetColor(appWidgetId))

        icon.setImageResId(getIconResId())
        icon.setFixedColor(colorIcon)

        val progress = getProgressPercent()

        var index = 0
        // Order matters because index i sets which slice a bar shows. The tenth bar is
        // R.id.progress0, placed after progress9, so it covers 90 to 100.
        val progressBars = listOf(
            findViewById<ThemeProgressbar>(R.id.progress1),
            findViewById(R.id.progress2),
            findViewById(R.id.progress3),
            findViewById(R.id.progress4),
            findViewById(R.id.progress5),
            findViewById(R.id.progress6),
            findViewById(R.id.progress7),
            findViewById(R.id.progress8),
            findViewById(R.id.progress9),
            findViewById(R.id.progress0)
        )

        // each bar covers a 10% slice of the value
        for (bar in progressBars) {
            // Bar i is full at (i+1)*10 or more and empty below i*10; between those it fills in
            // proportion. With progress 47, bars 0 to 3 are full, bar 4 gets (47-40)*100/10 = 70,
            // and the rest get 0. Values over 100 fill every bar, and negative values leave every
            // bar empty.
            val value = when {
                progress >= (index + 1) * 10 -> 100L
                progress >= index * 10 -> ((progress - (index * 10)) * 100 / 10).toLong()
                else -> 0L
            }
            bar.setBackgroundFixColor(backgroundColor)
            bar.fixedColor = colorProgress
            bar.setProgress(value)
            // Assigning layoutParams back makes the view request a new layout with the new height.
            bar.layoutParams = bar.layoutParams.apply {
                height = barHeight
            }
            index++
        }
    }

    /**
     * Drawable resource shown in the icon view, which is tinted with the theme-dependent icon
     * color.
     */
    abstract fun getIconResId(): Int

    /**
     * Value spread across the ten bars, where 10 points fill one bar.
     */
    abstract fun getProgressPercent(): Int
}
