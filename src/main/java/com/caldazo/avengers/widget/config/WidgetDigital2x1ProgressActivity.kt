/*
 * Fills the configuration preview of a 2x1 widget that shows a value, a label and a progress bar,
 * using the size, corner and theme settings ThemeColors holds for appWidgetId. Subclasses supply
 * only the text and progress through the three abstract getters. bindWidgetPreview is final: it
 * reads the settings first, then sets sizes and colours, and fills in the content last.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.walkr.util.ThemeColors
import util.MathUtil
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.widget.WidgetConfigCommonActivity

abstract class WidgetDigital2x1ProgressActivity : WidgetConfigCommonActivity() {

    abstract fun getValueText(): String
    abstract fun getLabel(): String
    abstract fun getProgress(): Int

    final override fun getExtraLayoutId() = R.layout.widget_config_1x1_progress

    final override fun bindWidgetPreview() {
        val mainCard = findViewById<ThemeRectRelativeLayout>(R.id.preview_bg_digital)
        val value = findViewById<ThemeTextView>(R.id.digital_value)
        val label = findViewById<ThemeTextView>(R.id.digital_label)
        val progressBar = findViewById<ThemeProgressbar>(R.id.digital_progress)

        val size = ThemeColors.getSizeMode(appWidgetId)
        // Size mode 0 picks the smallest trio, 2 the largest, and any other value the middle one.
        // Destructuring maps the list entries in order to title text size, label text size and bar
        // height.
        val (titleSize, labelSize, pbHeightDp) = if (size == 0) {
            listOf(MathUtil.dimensionToPx(1, 14f), MathUtil.dimensionToPx(1, 12f), MathUtil.dimensionToPx(1, 12f))
        } else if (size != 2) {
            listOf(MathUtil.dimensionToPx(1, 16f), MathUtil.dimensionToPx(1, 14f), MathUtil.dimensionToPx(1, 14f))
        } else {
            listOf(MathUtil.dimensionToPx(1, 18f), MathUtil.dimensionToPx(1, 16f), MathUtil.dimensionToPx(1, 16f))
        }

        // Corner style 0 halves px(32dp) + bar height + title size + px(6dp), using integer
        // division. At density 1, if dimensionToPx converts dp the same way, size mode 0 gives
        // (32+12+14+6)/2 = 32. Any other style gives 12/2 + 16 = 22.
        val cardRadiusDp = if (ThemeColors.getCornerStyle(appWidgetId) == 0) {
            (ThemeColors.round(TypedValue.applyDimension(1, 32f, Resources.getSystem().displayMetrics)) +
                (pbHeightDp + titleSize) +
                ThemeColors.round(TypedValue.applyDimension(1, 6f, Resources.getSystem().displayMetrics))) / 2
        } else {
            pbHeightDp / 2 + ThemeColors.round(TypedValue.applyDimension(1, 16f, Resources.getSystem().displayMetrics))
        }
        mainCard.radius = cardRadiusDp

        // The sizes are already pixel values, so COMPLEX_UNIT_PX keeps the view from scaling them
        // again.
        value.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize.toFloat())

        if (ThemeColors.getThemeMode(appWidgetId) == 0) {
            mainCard.setFixedColor(Color.WHITE)
            value.setFixedColor(-0xc3bdb6)
            progressBar.setBackgroundFixColor(-0xd0a07)
        } else {
            mainCard.setFixedColor(-0xdfdedc)
            value.setFixedColor(-0x333334)
            progressBar.setBackgroundFixColor(-0xecebea)
        }

        val theme = ThemeColors.getColorIndex(appWidgetId)
        val themeColor = ThemeColors.getColor(theme)
        label.setFixedColor(themeColor)
        progressBar.setFixedColor(themeColor)

        value.text = getValueText()
        label.text = getLabel()
        val pbParams = progressBar.layoutParams
        // Despite its name, this holds the pixel value from the size table. The params must be
        // assigned back for the new height to take effect.
        pbParams.height = pbHeightDp
        progressBar.layoutParams = pbParams
        progressBar.radius = pbHeightDp / 2
        // getProgress runs once, after both text getters, and its Int is widened to Long for the
        // bar.
        progressBar.setProgress((getProgress()).toLong())
    }
}
