/*
 * Base activity for a 1x1 ring-gauge widget preview. Subclasses supply the progress, the icon and
 * the value text. bindWidgetPreview reads the size, theme, shape and color choices for appWidgetId
 * from ThemeColors, then sizes and colors the card, ring, icon and label before setting the ring
 * fill.
 */
package com.caldazo.avengers.widget.config

import android.util.TypedValue
import android.view.ViewGroup
import com.caldazo.walkr.math.MathFanProgressView
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import com.caldazo.walkr.util.ThemeColors
import util.MathUtil

abstract class WidgetAngle1x1Activity : WidgetConfigCommonActivity() {

  /**
   * Read as a percentage: bindWidgetPreview divides it by 100, so 75 fills the ring to 0.75.
   */
  abstract val progress: Float
  abstract val iconResId: Int
  abstract val valueText: String

  final override fun getExtraLayoutId(): Int = 2131427602

  final override fun bindWidgetPreview() {
    val preview = findViewById<ThemeRectRelativeLayout>(2131231829)
    val linearLayout = findViewById<ThemeRectRelativeLayout>(2131231848)
    val progressView = findViewById<MathFanProgressView>(2131231470)
    val smallIcon = findViewById<ThemeIcon>(2131230810)
    val tv2 = findViewById<ThemeTextView>(2131230811)

    // widget size, margin, ring width, icon size and text size in px
    val config = when (ThemeColors.sizeType(appWidgetId)) {
      // Size type 0 takes the smallest set and 2 the largest; any other value falls to the middle
      // set.
      0 -> listOf(MathUtil.dimension(1, 48f), MathUtil.dimension(1, 5f), MathUtil.dimension(1, 5f),
          MathUtil.dimension(1, 12f), MathUtil.dimension(1, 10f))
      2 -> listOf(MathUtil.dimension(1, 60f), MathUtil.dimension(1, 8f), MathUtil.dimension(1, 7f),
          MathUtil.dimension(1, 16f), MathUtil.dimension(1, 12f))
      else -> listOf(MathUtil.dimension(1, 54f), MathUtil.dimension(1, 6f), MathUtil.dimension(1, 6f),
          MathUtil.dimension(1, 14f), MathUtil.dimension(1, 11f))
    }

    val widgetSize = config[0]
    val widgetPadding = config[1]
    val ringThickness = config[2]
    val iconSize = config[3]
    val textSize = config[4]
    // The cast throws ClassCastException unless the card's parent supplies MarginLayoutParams.
    val lps = linearLayout.layoutParams as ViewGroup.MarginLayoutParams
    lps.width = widgetSize
    lps.height = widgetSize
    lps.setMargins(widgetPadding, widgetPadding, widgetPadding, widgetPadding)
    // Assigning the params back makes the view lay out again with the new size and margins.
    linearLayout.layoutParams = lps
    progressView.ringWidth = ringThickness
    val iconParams = smallIcon.layoutParams
    iconParams.width = iconSize
    iconParams.height = iconSize
    smallIcon.layoutParams = iconParams
    smallIcon.setImageResId(iconResId)
    tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    // Theme type 0 picks one fixed palette; every other value shares the second.
    when (ThemeColors.themeType(appWidgetId)) {
      0 -> {
        preview.fixedColor = -854535
        linearLayout.fixedColor = -1
        progressView.fixedBgColor = -854535
        smallIcon.fixedColor = -12828086
        tv2.fixedColor = -12828086
      }
      else -> {
        preview.fixedColor = -15526890
        linearLayout.fixedColor = -14671580
        progressView.fixedBgColor = -15526890
        smallIcon.fixedColor = -3355444
        tv2.fixedColor = -3355444
      }
    }
    // The ring takes the accent color chosen for this widget, while the icon and text keep the
    // theme colors set above.
    val ringColor = ThemeColors.colorOf(ThemeColors.colorIndex(appWidgetId))
    // Shape 0 uses half the size as the radius, turning the square card into a circle; other
    // shapes use a third with integer division, so a size of 48 gives 16.
    if (ThemeColors.shapeType(appWidgetId) == 0) {
      linearLayout.radius = widgetSize / 2
    } else {
      linearLayout.radius = widgetSize / 3
    }
    // The outer frame's radius grows by the margin so its corners stay concentric with the card's,
    // e.g. 24 + 5 = 29.
    preview.radius = linearLayout.radius + widgetPadding
    progressView.fixedColor = ringColor
    MathFanProgressView.setProgressValue(progressView, progress / 100f)
    tv2.text = valueText
  }
}
