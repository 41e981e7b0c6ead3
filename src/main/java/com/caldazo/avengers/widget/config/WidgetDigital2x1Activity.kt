/*
 * Base activity for a 2x1 digital widget preview. Unlike the 1x1 version, the accent color fills
 * the inner card, while the main icon takes the outer frame's theme color. Subclasses supply the
 * icon and the value text, and may add a second icon, which is drawn only when its id is nonzero.
 */
package com.caldazo.avengers.widget.config

import android.util.TypedValue
import android.view.ViewGroup
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import com.caldazo.walkr.util.ThemeColors
import util.MathUtil

abstract class WidgetDigital2x1Activity : WidgetConfigCommonActivity() {

  abstract val iconResId: Int
  abstract val valueText: String
  open val secondaryIconResId: Int = 0

  final override fun getExtraLayoutId(): Int = R.layout.widget_digital_2x1

  final override fun bindWidgetPreview() {
    val preview = findViewById<ThemeRectRelativeLayout>(2131231829)
    val linearLayout = findViewById<ThemeRectRelativeLayout>(2131231226)
    val smallIcon = findViewById<ThemeIcon>(2131231050)
    val tv = findViewById<ThemeTextView>(2131231054)

    // widget size, margin, icon size and text size in px
    val config = when (ThemeColors.sizeType(appWidgetId)) {
      // Size type 0 is the smallest set and 2 the largest; any other value gets the middle one.
      // The card's width and height both take the first figure.
      0 -> listOf(MathUtil.dimension(1, 40f), MathUtil.dimension(1, 6f), MathUtil.dimension(1, 20f),
          MathUtil.dimension(1, 20f))
      2 -> listOf(MathUtil.dimension(1, 54f), MathUtil.dimension(1, 8f), MathUtil.dimension(1, 24f),
          MathUtil.dimension(1, 24f))
      else -> listOf(MathUtil.dimension(1, 48f), MathUtil.dimension(1, 6f), MathUtil.dimension(1, 22f),
          MathUtil.dimension(1, 22f))
    }
    val widgetSize = config[0]
    val widgetPadding = config[1]
    val iconSize = config[2]
    val textSize = config[3]
    // Computed once and used for the card, and with the margin added for the outer frame, so a
    // size of 48 at shape 1 gives radii of 16 and 22.
    val preferredRadius = if (ThemeColors.shapeType(appWidgetId) == 0) {
      widgetSize / 2
    } else {
      widgetSize / 3
    }
    val lps = linearLayout.layoutParams as ViewGroup.MarginLayoutParams
    lps.width = widgetSize
    lps.height = widgetSize
    lps.setMargins(widgetPadding, widgetPadding, widgetPadding, widgetPadding)
    linearLayout.layoutParams = lps
    linearLayout.radius = preferredRadius
    preview.radius = preferredRadius + widgetPadding
    val iconParams = smallIcon.layoutParams
    iconParams.width = iconSize
    iconParams.height = iconSize
    smallIcon.layoutParams = iconParams
    smallIcon.setImageResId(iconResId)
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

    val themeType = ThemeColors.themeType(appWidgetId)
    when (themeType) {
      0 -> {
        preview.fixedColor = -1
        tv.fixedColor = -12828086
        // The icon is drawn in the outer frame's color, while the card itself takes the accent
        // color below.
        smallIcon.fixedColor = -1
      }
      else -> {
        preview.fixedColor = -14671580
        tv.fixedColor = -3355444
        smallIcon.fixedColor = -14671580
      }
    }

    linearLayout.fixedColor = ThemeColors.colorOf(ThemeColors.colorIndex(appWidgetId))
    tv.text = valueText
    val secondaryIcon = secondaryIconResId
    if (secondaryIcon != 0) {
      // Looked up only when a subclass supplies a nonzero id, and colored like the value text for
      // the theme.
      val thermostatIcon = findViewById<ThemeIcon>(2131231053)
      thermostatIcon.setImageResId(secondaryIcon)
      thermostatIcon.fixedColor = if (themeType == 0) -12828086 else -3355444
    }
  }
}
