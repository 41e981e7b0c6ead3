/*
 * Base activity for a 2x1 preview that shows an icon, a value and a title. bindWidgetPreview picks
 * one of three size sets and rounds the card by shape. It colors the outer frame, the value and
 * the icon by theme, then fills the card and tints the title with the widget's accent color.
 * Subclasses supply the icon, title and value, and may add a second icon.
 */
package com.caldazo.avengers.widget.config

import android.util.TypedValue
import android.view.ViewGroup
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import com.caldazo.walkr.util.ThemeColors
import util.MathUtil

abstract class WidgetDigital2x1NameActivity : WidgetConfigCommonActivity() {

  abstract val iconResId: Int
  abstract val title: String
  abstract val valueText: String
  /**
   * 0 means no second icon; only a nonzero override makes bindWidgetPreview look it up and color
   * it like the value text.
   */
  open val secondaryIconResId: Int = 0

  final override fun getExtraLayoutId(): Int = 2131427617

  final override fun bindWidgetPreview() {
    val preview = findViewById<ThemeRectRelativeLayout>(2131231829)
    val linearLayout = findViewById<ThemeRectRelativeLayout>(2131231226)
    val smallIcon = findViewById<ThemeIcon>(2131231050)
    val tv1 = findViewById<ThemeTextView>(2131231054)
    val tv2 = findViewById<ThemeTextView>(2131231051)

    // widget size, margin, icon size, value text size and title text size in px
    val config = when (ThemeColors.sizeType(appWidgetId)) {
      // Size type 0 is the smallest set and 2 the largest; any other value gets the middle one.
      // Within each set the value text is 2 larger than the title.
      0 -> listOf(MathUtil.dimension(1, 40f), MathUtil.dimension(1, 6f), MathUtil.dimension(1, 20f),
          MathUtil.dimension(1, 14f), MathUtil.dimension(1, 12f))
      2 -> listOf(MathUtil.dimension(1, 54f), MathUtil.dimension(1, 8f), MathUtil.dimension(1, 24f),
          MathUtil.dimension(1, 18f), MathUtil.dimension(1, 16f))
      else -> listOf(MathUtil.dimension(1, 48f), MathUtil.dimension(1, 6f), MathUtil.dimension(1, 22f),
          MathUtil.dimension(1, 16f), MathUtil.dimension(1, 14f))
    }
    val widgetSize = config[0]
    val widgetPadding = config[1]
    val iconSize = config[2]
    val textSize1 = config[3]
    val textSize2 = config[4]
    val preferredRadius = if (ThemeColors.shapeType(appWidgetId) == 0) {
      widgetSize / 2
    } else {
      widgetSize / 3
    }
    // The outer frame's radius is the card's plus the margin, so a size of 40 at shape 0 gives 20
    // + 6 = 26.
    val previewRadius = preferredRadius + widgetPadding
    val lps = linearLayout.layoutParams as ViewGroup.MarginLayoutParams
    lps.width = widgetSize
    lps.height = widgetSize
    lps.setMargins(widgetPadding, widgetPadding, widgetPadding, widgetPadding)
    linearLayout.layoutParams = lps
    linearLayout.radius = preferredRadius
    preview.radius = previewRadius
    val iconParams = smallIcon.layoutParams
    iconParams.width = iconSize
    iconParams.height = iconSize
    smallIcon.layoutParams = iconParams
    smallIcon.setImageResId(iconResId)
    tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1.toFloat())
    tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2.toFloat())

    val themeType = ThemeColors.themeType(appWidgetId)
    when (themeType) {
      0 -> {
        preview.fixedColor = -1
        tv1.fixedColor = -12828086
        // The icon takes the outer frame's color, not the accent color.
        smallIcon.fixedColor = -1
      }
      else -> {
        preview.fixedColor = -14671580
        tv1.fixedColor = -3355444
        smallIcon.fixedColor = -14671580
      }
    }

    val color = ThemeColors.colorOf(ThemeColors.colorIndex(appWidgetId))
    linearLayout.fixedColor = color
    // The title shares the card's accent color, so only the value text follows the theme.
    tv2.fixedColor = color
    tv1.text = valueText
    tv2.text = title
    val secondaryIcon = secondaryIconResId
    if (secondaryIcon != 0) {
      val thermostatIcon = findViewById<ThemeIcon>(2131231053)
      thermostatIcon.setImageResId(secondaryIcon)
      thermostatIcon.fixedColor = if (themeType == 0) -12828086 else -3355444
    }
  }
}
