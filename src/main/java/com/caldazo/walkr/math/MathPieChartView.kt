/*
 * Draws a ring chart whose arcs follow one another clockwise from the top. Each arc is as long as
 * its item's share and coloured by its pie index; with no items the view draws one plain full
 * ring. setItems copies the list and asks for a redraw. The view registers with ThemeManager when
 * it is built, so a theme change repaints it in the new palette.
 */
package com.caldazo.walkr.math

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.chart.MathPieItem
import app.state.ThemeAware
import app.state.ThemeManager
import kotlin.math.min

/**
 * A ring chart: one arc per item, its sweep the item's percent share, in the palette colour of
 * the item's pie index.
 */
class MathPieChartView(context: Context, attrs: AttributeSet?) : View(context, attrs), ThemeAware {

    private val items = ArrayList<MathPieItem>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()

    init {
        ThemeManager.addListener(this)
    }

    fun setItems(list: List<MathPieItem>) {
        items.clear()
        items.addAll(list)
        invalidate()
    }

    override fun onThemeChanged(isNight: Boolean) = invalidate()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring fits the smaller side of the padded area. For example, 300×200 with no padding
        // gives a size of 200 and a stroke of about 33.3.
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0f) return
        val stroke = size / 6f
        paint.strokeWidth = stroke
        // The stroke is centred on the oval's outline, so insetting by half the stroke keeps the
        // whole ring inside the centred square.
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2f + stroke / 2f
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2f + stroke / 2f
        oval.set(left, top, left + size - stroke, top + size - stroke)
        if (items.isEmpty()) {
            paint.color = ThemeManager.getPaletteColor(1, 0)
            canvas.drawArc(oval, 0f, 360f, false, paint)
            return
        }
        // -90 degrees is twelve o'clock. percent is a fraction, so 0.25 sweeps 90 degrees. Nothing
        // rescales sweeps whose sum is not 1.
        var start = -90f
        for (item in items) {
            val sweep = item.percent.toFloat() * 360f
            paint.color = ThemeManager.getPaletteColor(9, item.pieIndex)
            canvas.drawArc(oval, start, sweep, false, paint)
            start += sweep
        }
    }
}
