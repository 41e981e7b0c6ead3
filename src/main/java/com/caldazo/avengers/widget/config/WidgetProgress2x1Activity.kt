/*
 * Base class for 2x1 progress widget previews. Subclasses supply only an icon resource and a
 * progress value. The layout id and bindWidgetPreview are final, and bindWidgetPreview sizes and
 * colors the panel, bar and icon from the widget's size level, shape type, theme mode and color
 * index.
 */
package com.caldazo.avengers.widget.config

import android.content.res.Resources
import android.util.TypedValue
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import util.MathUtil
import com.caldazo.walkr.util.ThemeColors

abstract class WidgetProgress2x1Activity: WidgetConfigCommonActivity() {
    final override fun getExtraLayoutId(): Int = R.layout.widget_progress_2x1

    abstract fun getIconResId(): Int
    abstract fun getProgressValue(): Int

    final override fun bindWidgetPreview() {
        val bgPanel = findViewById<ThemeRectRelativeLayout>(R.id.bg_panel)
        val progress = findViewById<ThemeProgressbar>(R.id.progress)
        val iconProgress = findViewById<ThemeIcon>(R.id.icon_progress)

        val sizeLevel = ThemeColors.getSizeLevel(appWidgetId)
        // Size levels 0, 1 and 2 give 24, 32 and 40 as the second argument; any other level falls
        // back to 32, the same as level 1.
        val widgetSize = when (sizeLevel) {
            0 -> MathUtil.toPixels(1, 24)
            1 -> MathUtil.toPixels(1, 32)
            2 -> MathUtil.toPixels(1, 40)
            else -> MathUtil.toPixels(1, 32)
        }

        // Shape type 0 rounds by half the bar height and any other type by a third, e.g. 48 px
        // becomes 24 or 16.
        val corner = if (ThemeColors.getShapeType(appWidgetId) == 0) widgetSize / 2 else widgetSize / 3
        // Adding 16 dp keeps the panel corner larger than the bar corner; a 24 px corner with 48
        // px padding gives 72.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics)
        val radius = corner + ThemeColors.toRoundedInt(padding)
        bgPanel.radius = radius
        // Theme mode 0 picks the first color of each pair, and any other mode picks the second.
        if (ThemeColors.getThemeMode(appWidgetId) == 0) {
            bgPanel.setFixedColor(-0x1)
            progress.setBackgroundFixColor(-0xd0a07)
            iconProgress.setFixedColor(-0xc3bdb6)
        } else {
            bgPanel.setFixedColor(-0xdfdedc)
            progress.setBackgroundFixColor(-0xecebea)
            iconProgress.setFixedColor(-0x333334)
        }
        val iconParams = iconProgress.layoutParams
        // The icon is a square half the bar height, so it fits inside the bar.
        iconParams.height = widgetSize / 2
        iconParams.width = widgetSize / 2
        iconProgress.layoutParams = iconParams
        iconProgress.setImageResId(getIconResId())
        val colorIndex = ThemeColors.getColorIndex(appWidgetId)
        progress.setFixedColor(ThemeColors.getThemeColor(colorIndex))
        val progressParams = progress.layoutParams
        progressParams.height = widgetSize
        progress.layoutParams = progressParams
        progress.radius = corner
        // The subclass value is passed on unchanged, so the subclass decides its scale.
        progress.setProgress(getProgressValue())
    }
}
