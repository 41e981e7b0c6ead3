/*
 * Styles the configuration preview of a 1x1 entry widget as two samples, each an icon tile inside
 * a card. bindWidgetPreview reads size, corner, theme mode and colour index for appWidgetId. It
 * derives one geometry for both samples, then hands each to applyLayerStyle with its own colour
 * trio. The first sample uses neutral mode colours; the second uses the theme colour and a
 * darkened copy of it.
 */
package com.caldazo.avengers.widget.config

import com.caldazo.walkr.util.ThemeColors
import util.MathUtil
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.widget.WidgetConfigCommonActivity

abstract class WidgetEntry1x1Activity : WidgetConfigCommonActivity() {

    abstract fun getIconRes(): Int

    final override fun getExtraLayoutId(): Int {
        return R.layout.widget_config_1x1_entry
    }

    final override fun bindWidgetPreview() {
        val mainCard = findViewById<ThemeRectRelativeLayout>(R.id.preview_bg)
        val box = findViewById<ThemeRectRelativeLayout>(R.id.preview_icon_bg)
        val icon = findViewById<ThemeIcon>(R.id.preview_card_icon)

        val mainCard2 = findViewById<ThemeRectRelativeLayout>(R.id.preview_bg2)
        val box2 = findViewById<ThemeRectRelativeLayout>(R.id.preview_icon_bg2)
        val icon2 = findViewById<ThemeIcon>(R.id.preview_card_icon2)

        // Size mode 0 gives a 48dp tile with a 5dp margin, 2 gives 60dp with 8dp, and any other
        // value 54dp with 6dp. All values are converted to pixels.
        val (size, cardMarginDp) = when (ThemeColors.getSizeMode(appWidgetId)) {
            0 -> listOf(MathUtil.dimensionToPx(TypedValue.COMPLEX_UNIT_DIP, 48f), MathUtil.dimensionToPx(TypedValue.COMPLEX_UNIT_DIP, 5f))
            2 -> listOf(MathUtil.dimensionToPx(TypedValue.COMPLEX_UNIT_DIP, 60f), MathUtil.dimensionToPx(TypedValue.COMPLEX_UNIT_DIP, 8f))
            else -> listOf(MathUtil.dimensionToPx(TypedValue.COMPLEX_UNIT_DIP, 54f), MathUtil.dimensionToPx(TypedValue.COMPLEX_UNIT_DIP, 6f))
        }

        // Style 0 uses half the tile side and other styles a third, truncated: a 54 px tile gives
        // 27 or 18.
        val radiusDp = if (ThemeColors.getCornerStyle(appWidgetId) == 0) {
            size / 2
        } else {
            size / 3
        }

        val isLight = ThemeColors.getThemeMode(appWidgetId) == 0
        val bgColor = if (isLight) Color.WHITE else -0xdfdedc
        val tintColor = if (isLight) -0xd0a07 else -0xecebea
        val iconColor = if (isLight) -0xc3bdb6 else -0x333334

        val theme = ThemeColors.getColorIndex(appWidgetId)
        val baseColor = ThemeColors.getColor(theme)
        // Theme color darkened to 85% for the outer card of the second preview
        val tintColor2 = Color.argb(
            Color.alpha(baseColor),
            (Color.red(baseColor) * 0.85f).coerceAtMost(255f).toInt(),
            (Color.green(baseColor) * 0.85f).coerceAtMost(255f).toInt(),
            (Color.blue(baseColor) * 0.85f).coerceAtMost(255f).toInt()
        )

        applyLayerStyle(mainCard, box, icon, size, cardMarginDp, radiusDp, tintColor, bgColor, iconColor)
        // The second sample puts the darkened theme colour on the card, the plain theme colour on
        // the tile and the card background colour on the icon. For example, a red channel of 200
        // becomes 170.
        applyLayerStyle(mainCard2, box2, icon2, size, cardMarginDp, radiusDp, tintColor2, baseColor, bgColor)
    }

    fun applyLayerStyle(main: ThemeRectRelativeLayout, box: ThemeRectRelativeLayout, icon: ThemeIcon, size: Int, cardMarginDp: Int, radiusDp: Int, mainColor: Int, boxColor: Int, iconColor: Int) {

        // The cast throws ClassCastException unless the parent gives margin layout params. Equal
        // margins on all four sides leave a ring of card around the tile.
        val boxParams = (box.layoutParams as ViewGroup.MarginLayoutParams).apply {
            width = size
            height = size
            setMargins(cardMarginDp, cardMarginDp, cardMarginDp, cardMarginDp)
        }
        box.layoutParams = boxParams

        val iconParams = icon.layoutParams.apply {
            width = size / 2
            height = size / 2
        }
        icon.layoutParams = iconParams

        icon.setImageResId(getIconRes())
        box.radius = radiusDp
        // The outer radius is the tile radius plus the margin, so the card's corner follows the
        // tile's at that distance; for example 27 + 6 = 33.
        main.radius = radiusDp + cardMarginDp
        main.setFixedColor(mainColor)
        box.setFixedColor(boxColor)
        icon.setFixedColor(iconColor)
    }
}
