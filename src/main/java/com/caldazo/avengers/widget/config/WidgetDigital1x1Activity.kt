/*
 * Base activity for a 1x1 digital widget preview that shows an icon, a value and an optional
 * second icon. bindWidgetPreview sizes the card, icon and text from one of three size sets and
 * rounds the card by shape. It then colors the background and text by theme and tints the main
 * icon with the widget's accent color.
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

abstract class WidgetDigital1x1Activity : WidgetConfigCommonActivity() {

  abstract val iconResId: Int
  abstract val valueText: String
  /**
   * 0 means none; only a nonzero override makes bindWidgetPreview look up and draw the extra icon.
   */
  open val secondaryIconResId: Int = 0

  final override fun getExtraLayoutId(): Int = 2131427614

  final override fun bindWidgetPreview() {
    val preview = findViewById<ThemeRectRelativeLayout>(2131231829)
    val linearLayout = findViewById<ThemeRectRelativeLayout>(2131231848)
    val smallIcon = findViewById<ThemeIcon>(2131231050)
    val tv = findViewById<ThemeTextView>(2131231054)

    // widget size, margin, icon size and text size in px
    val config = when (ThemeColors.sizeType(appWidgetId)) {
      // Size type 0 is the smallest set and 2 the largest; any other value gets the middle one.
      0 -> listOf(MathUtil.dimension(1, 48f), MathUtil.dimension(1, 5f), MathUtil.dimension(1, 14f),
          MathUtil.dimension(1, 16f))
      2 -> listOf(MathUtil.dimension(1, 60f), MathUtil.dimension(1, 8f), MathUtil.dimension(1, 18f),
          MathUtil.dimension(1, 20f))
      else -> listOf(MathUtil.dimension(1, 54f), MathUtil.dimension(1, 6f), MathUtil.dimension(1, 16f),
          MathUtil.dimension(1, 18f))
    }
    val widgetSize = config[0]
    val widgetPadding = config[1]
    val iconSize = config[2]
    val textSize = config[3]
    val lps = linearLayout.layoutParams as ViewGroup.MarginLayoutParams
    lps.width = widgetSize
    lps.height = widgetSize
    lps.setMargins(widgetPadding, widgetPadding, widgetPadding, widgetPadding)
    linearLayout.layoutParams = lps
    val iconParams = smallIcon.layoutParams
    iconParams.width = iconSize
    iconParams.height = iconSize
    smallIcon.layoutParams = iconParams
    smallIcon.setImageResId(iconResId)
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

    // Shape 0 makes a circle, with a radius of half the size; other shapes use a third, so a size
    // of 54 gives 18.
    if (ThemeColors.shapeType(appWidgetId) == 0) {
      linearLayout.radius = widgetSize / 2
    } else {
      linearLayout.radius = widgetSize / 3
    }
    // Adding the margin keeps the outer frame's corners concentric with the card's.
    preview.radius = linearLayout.radius + widgetPadding

    // Kept in a local because the secondary icon below picks its color from the same theme.
    val themeType = ThemeColors.themeType(appWidgetId)
    when (themeType) {
      0 -> {
        preview.fixedColor = -854535
        linearLayout.fixedColor = -1
        tv.fixedColor = -12828086
      }
      else -> {
        preview.fixedColor = -15526890
        linearLayout.fixedColor = -14671580
        tv.fixedColor = -3355444
      }
    }

    val iconColor = ThemeColors.colorOf(ThemeColors.colorIndex(appWidgetId))
    // Unlike the text, the main icon takes the accent color chosen for this widget rather than a
    // theme color.
    smallIcon.fixedColor = iconColor
    tv.text = valueText
    val secondaryIcon = secondaryIconResId
    if (secondaryIcon != 0) {
      val thermostatIcon = findViewById<ThemeIcon>(2131231053)
      thermostatIcon.setImageResId(secondaryIcon)
      // The secondary icon uses the same color as the value text for each theme.
      thermostatIcon.fixedColor = if (themeType == 0) -12828086 else -3355444
    }
  }
}
