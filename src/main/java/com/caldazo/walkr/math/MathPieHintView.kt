/*
 * Builds a vertical legend with one row per item: a dot, then the name, the plain value and the
 * share as a percent. The dot uses the same palette call as the chart's arc, so the two colours
 * match. Each setItems call drops the old rows and builds new ones.
 */
package com.caldazo.walkr.math

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chart.MathPieItem
import app.state.ThemeManager
import app.util.ViewUtils
import java.math.RoundingMode

/**
 * The legend of a MathPieChartView: one row per item with its colour, name, value and percent.
 */
class MathPieHintView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setItems(list: List<MathPieItem>) {
        removeAllViews()
        // The dot is a square of this side, made round by the oval drawable.
        val dot = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 8)
        val gap = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 6)
        for (item in list) {
            val row = LinearLayout(context)
            row.orientation = HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            val mark = View(context)
            mark.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ThemeManager.getPaletteColor(9, item.pieIndex))
            }
            row.addView(mark, LayoutParams(dot, dot))
            val text = TextView(context)
            // The share is a fraction, so 0.12345 becomes 12.345 and rounds to 12.3, while 0.1255
            // becomes 12.55 and rounds up to 12.6.
            val percent = item.percent.multiply(java.math.BigDecimal(100)).setScale(1, RoundingMode.HALF_UP)
            // toPlainString writes the value without an exponent, so 1E+3 shows as 1000.
            text.text = "${item.name}  ${item.value.toPlainString()} ($percent%)"
            text.setTextColor(ThemeManager.textPrimaryColor)
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            row.addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = gap })
            // Half the gap goes above every row, the first row included.
            addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = gap / 2 })
        }
    }
}
