/*
 * Styles the configuration preview of a 2x1 entry widget, drawn twice, each sample a card holding
 * an icon tile and a label. bindWidgetPreview sets both labels and reads size, corner, theme mode
 * and colour index for appWidgetId. It computes one tile size and two radii, then calls
 * applyItemStyle once per sample. The two samples differ only in tile and icon colours.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.walkr.util.ThemeColors
import util.MathUtil
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.widget.WidgetConfigCommonActivity

abstract class WidgetEntry2x1Activity : WidgetConfigCommonActivity() {

    abstract fun getIconRes(): Int

    abstract fun getLabel(): String

    final override fun getExtraLayoutId(): Int {
        return R.layout.widget_config_2x1_entry
    }

    final override fun bindWidgetPreview() {
        val mainCard = findViewById<ThemeRectRelativeLayout>(R.id.preview_bg)
        val box = findViewById<ThemeRectRelativeLayout>(R.id.preview_card_bg)
        val icon = findViewById<ThemeIcon>(R.id.preview_card_icon)
        val desc = findViewById<ThemeTextView>(R.id.preview_card_desc)

        val mainCard2 = findViewById<ThemeRectRelativeLayout>(R.id.preview_bg2)
        val box2 = findViewById<ThemeRectRelativeLayout>(R.id.preview_card_bg2)
        val icon2 = findViewById<ThemeIcon>(R.id.preview_card_icon2)
        val desc2 = findViewById<ThemeTextView>(R.id.preview_card_desc2)

        desc.text = getLabel()
        desc2.text = this.getLabel()

        // dimensionToPxInt takes integer dp here: mode 0 maps to 40, 2 to 54 and any other value
        // to 48.
        val size = when (ThemeColors.getSizeMode(appWidgetId)) {
            0 -> MathUtil.dimensionToPxInt(TypedValue.COMPLEX_UNIT_DIP, 40)
            2 -> MathUtil.dimensionToPxInt(TypedValue.COMPLEX_UNIT_DIP, 54)
            else -> MathUtil.dimensionToPxInt(TypedValue.COMPLEX_UNIT_DIP, 48)
        }

        val radiusDp = if (ThemeColors.getCornerStyle(appWidgetId) == 0) {
            size / 2
        } else {
            size / 3
        }

        // The card radius is px(6dp) plus the tile radius. At density 1, a 48 px tile with style 0
        // gives 6 + 24 = 30; other styles give 6 + 16 = 22.
        val cardRadius = ThemeColors.round(TypedValue.applyDimension(1, 6f, Resources.getSystem().displayMetrics)) + radiusDp
        val isLight = ThemeColors.getThemeMode(appWidgetId) == 0
        val bgColor = if (isLight) Color.WHITE else -0xdfdedc
        val tintColor = if (isLight) -0xd0a07 else -0xecebea
        val iconColor = if (isLight) -0xc3bdb6 else -0x333334

        val theme = ThemeColors.getColorIndex(appWidgetId)
        val baseColor = ThemeColors.getColor(theme)

        applyItemStyle(mainCard, box, icon, desc, size, radiusDp, cardRadius, bgColor, tintColor, iconColor, iconColor)

        // The second sample replaces the neutral tint with the theme colour on the tile and paints
        // the icon in the card colour. The text keeps iconColor in both samples.
        applyItemStyle(mainCard2, box2, icon2, desc2, size, radiusDp, cardRadius, bgColor, baseColor, bgColor, iconColor)
    }

    /**
     * Unlike the 1x1 variant, this sets no margins and needs no MarginLayoutParams. The tile is
     * size square and the icon half of that, truncated.
     */
    fun applyItemStyle(main: ThemeRectRelativeLayout, box: ThemeRectRelativeLayout, icon: ThemeIcon, desc: ThemeTextView, size: Int, radiusDp: Int, cardRadius: Int, bgColor: Int, tintColor: Int, iconColor: Int, textColor: Int) {
        val boxParams = box.layoutParams
        boxParams.width = size
        boxParams.height = size
        box.layoutParams = boxParams

        val iconParams = icon.layoutParams
        iconParams.height = size / 2
        iconParams.width = size / 2
        icon.layoutParams = iconParams

        icon.setImageResId(getIconRes())
        box.radius = radiusDp
        main.radius = cardRadius
        main.setFixedColor(bgColor)
        box.setFixedColor(tintColor)
        icon.setFixedColor(iconColor)
        desc.setFixedColor(textColor)
    }
}
