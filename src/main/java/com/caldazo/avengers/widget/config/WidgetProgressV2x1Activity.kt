/*
 * Base config screen for the 2x1 widget preview made of five stacked bars. It fixes the extra
 * layout and turns off shape choice. bindWidgetPreview reads the widget's stored size, theme and
 * color from ThemeColors to style the container, the icon and the bars. It then spreads the
 * subclass's percentage across the five bars. Subclasses supply only the icon resource and the
 * percentage.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import com.caldazo.walkr.util.ThemeColors
import util.MathUtil

abstract class WidgetProgressV2x1Activity : WidgetConfigCommonActivity() {

    final override fun getExtraLayoutId(): Int {
        return R.layout.widget_config_preview_v2x1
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
        val progressBars = listOf(
            findViewById<ThemeProgressbar>(R.id.progress1),
            findViewById(R.id.progress2),
            findViewById(R.id.progress3),
            findViewById(R.id.progress4),
            findViewById(R.id.progress5)
        )

        // each bar covers a 20% slice of the value
        for (bar in progressBars) {
            // Bar i is full once progress reaches (i+1)*20 and empty below i*20; between those it
            // fills in proportion. With progress 47, bars 0 and 1 are full, bar 2 gets
            // (47-40)*100/20 = 35, and bars 3 and 4 get 0. Values over 100 fill every bar, and
            // negative values leave every bar empty.
            val value = when {
                progress >= (index + 1) * 20 -> 100L
                progress >= index * 20 -> ((progress - (index * 20)) * 100 / 20).toLong()
                else -> 0L
            }
            bar.setBackgroundFixColor(backgroundColor)
            bar.fixedColor = colorProgress
            bar.setProgress(value)
            // Assigning layoutParams back, rather than only mutating them, makes the view request
            // a new layout with the new height.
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
     * Value spread across the five bars, where 20 points fill one bar.
     */
    abstract fun getProgressPercent(): Int
}
