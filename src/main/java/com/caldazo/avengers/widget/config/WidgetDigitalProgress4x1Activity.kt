/*
 * Builds the configuration preview for a 4x1 widget with a tinted icon tile, a value, a label and
 * a progress bar, scaled and coloured from the settings ThemeColors holds for appWidgetId.
 * Subclasses supply only the icon, the texts and the progress. bindWidgetPreview is final: it
 * picks five sizes by size mode and derives both corner radii from the tile size. It then colours
 * the views and fills in the content last.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.walkr.util.ThemeColors
import util.MathUtil
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.widget.WidgetConfigCommonActivity

abstract class WidgetDigitalProgress4x1Activity : WidgetConfigCommonActivity() {

    abstract fun getIconRes(): Int
    abstract fun getValueText(): String
    abstract fun getLabel(): String
    abstract fun getProgress(): Int

    final override fun getExtraLayoutId(): Int {
        return R.layout.widget_config_4x1_progress
    }

    final override fun bindWidgetPreview() {
        val mainCard = findViewById<ThemeRectRelativeLayout>(R.id.preview_bg_digital)
        val iconSmall = findViewById<ThemeRectRelativeLayout>(R.id.icon_bg)
        val icon = findViewById<ThemeIcon>(R.id.digital_icon)
        val value = findViewById<ThemeTextView>(R.id.digital_value)
        val label = findViewById<ThemeTextView>(R.id.digital_label)
        val progressBar = findViewById<ThemeProgressbar>(R.id.digital_progress)

        val size = ThemeColors.getSizeMode(appWidgetId)
        // Mode 0 gives the smallest five values, 2 the largest, and anything else the middle set.
        // The entries map in order to tile size, inner icon size, value text size, label text size
        // and bar height.
        val (iconSizeDp, innerIconSizeDp, titleSizeDp, labelSizeDp, pbHeightDp) = if (size == 0) {
            listOf(MathUtil.dimensionToPx(1, 40f), MathUtil.dimensionToPx(1, 20f), MathUtil.dimensionToPx(1, 20f), MathUtil.dimensionToPx(1, 12f), MathUtil.dimensionToPx(1, 16f))
        } else if (size != 2) {
            listOf(MathUtil.dimensionToPx(1, 48f), MathUtil.dimensionToPx(1, 22f), MathUtil.dimensionToPx(1, 22f), MathUtil.dimensionToPx(1, 14f), MathUtil.dimensionToPx(1, 18f))
        } else {
            listOf(MathUtil.dimensionToPx(1, 54f), MathUtil.dimensionToPx(1, 24f), MathUtil.dimensionToPx(1, 24f), MathUtil.dimensionToPx(1, 16f), MathUtil.dimensionToPx(1, 20f))
        }

        // Style 0 rounds the tile to half its side and other styles to a third, using integer
        // division. A 40 px tile gives 20 or 13.
        val cardRadiusDp = if (ThemeColors.getCornerStyle(appWidgetId) == 0) {
            iconSizeDp / 2
        } else {
            iconSizeDp / 3
        }

        // The outer card radius adds px(10dp) to the tile radius. At density 1, that 40 px tile
        // puts the card at 30 or 23.
        val cardRadius = ThemeColors.round(TypedValue.applyDimension(1, 10f, Resources.getSystem().displayMetrics)) + cardRadiusDp

        // The cast throws ClassCastException unless the tile's parent supplies margin layout
        // params.
        val params = iconSmall.layoutParams as ViewGroup.MarginLayoutParams
        params.width = iconSizeDp
        params.height = iconSizeDp
        iconSmall.layoutParams = params
        iconSmall.radius = cardRadiusDp
        mainCard.radius = cardRadius

        val iconParams = icon.layoutParams
        iconParams.width = innerIconSizeDp
        iconParams.height = innerIconSizeDp
        icon.layoutParams = iconParams
        icon.setImageResId(getIconRes())

        value.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeDp.toFloat())
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSizeDp.toFloat())

        // In each theme mode the icon takes the same colour as the card, while the tile behind it
        // carries the theme colour set below.
        if (ThemeColors.getThemeMode(appWidgetId) == 0) {
            mainCard.setFixedColor(Color.WHITE)
            value.setFixedColor(-0xc3bdb6)
            icon.setFixedColor(Color.WHITE)
            progressBar.setBackgroundFixColor(-0xd0a07)
        } else {
            mainCard.setFixedColor(-0xdfdedc)
            value.setFixedColor(-0x333334)
            icon.setFixedColor(-0xdfdedc)
            progressBar.setBackgroundFixColor(-0xecebea)
        }

        val theme = ThemeColors.getColorIndex(appWidgetId)
        val themeColor = ThemeColors.getColor(theme)
        iconSmall.setFixedColor(themeColor)
        label.setFixedColor(themeColor)
        progressBar.setFixedColor(themeColor)

        value.text = getValueText()
        label.text = getLabel()
        val pbParams = progressBar.layoutParams
        pbParams.height = pbHeightDp
        progressBar.layoutParams = pbParams
        progressBar.radius = pbHeightDp / 2
        // getProgress runs once, after both text getters, and is widened to Long.
        progressBar.setProgress((getProgress()).toLong())
    }
}
