/*
 * Draws several live data series as smoothed lines over a dotted grid, all sharing one vertical
 * scale. setCurveCounts must run first to create one series per color. addValue then appends to
 * the series at a given position, keeps only the newest 30 values and refreshes the shared minimum
 * and maximum before asking for a redraw. onDraw maps each series to pixel points, builds a cubic
 * path through them and strokes it with that series' paint, while the grid dot color follows the
 * theme through the ThemeManager listener registered at construction.
 */
package com.caldazo.avengers.sensor.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import curve.CurvePath
import curve.CurveSeries
import app.state.ThemeAware
import app.state.ThemeManager

class MulCurveView(
    context: Context,
    attrs: AttributeSet?
): View(context, attrs, 0), ThemeAware {

    /**
     * Series in the order of the colors given to setCurveCounts; addValue addresses them by that
     * position.
     */
    private val curves = ArrayList<CurveSeries>()
    /**
     * Shared range over every series, so all curves are scaled against the same minimum and
     * maximum.
     */
    private var maxValue = 0f
    private var minValue = 0f

    private val strokeWidth: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.8f, Resources.getSystem().displayMetrics)
    private val dotRadius: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics)
    /**
     * Length of each series' sliding window and also the number of grid columns, so once a series
     * is full its newest value sits on the last column.
     */
    private val maxPoints = 30
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        gridPaint.color = ThemeManager.textPrimaryColor
        ThemeManager.addListener(this)
    }

    /**
     * An index at or past the number of series is ignored, with no redraw.
     */
    fun addValue(index: Int, value: Float) {
        if (index < curves.size) {
            curves[index].apply {
                values.add(value)
                // Dropping the oldest value keeps at most 30, and since x comes from the list
                // index the curve scrolls left as values arrive.
                if (values.size > maxPoints) {
                    values.removeAt(0)
                }
                // The list cannot be empty here because a value was just added, so the non-null
                // assertions hold.
                max = values.maxOrNull()!!
                min = values.minOrNull()!!
                // The shared range is seeded from this series, then widened by the stored extremes
                // of every series.
                maxValue = max
                minValue = min

                curves.forEach {
                    if (it.max > maxValue) {
                        maxValue = it.max
                    }
                    if (it.min < minValue) {
                        minValue = it.min
                    }
                }
            }
            invalidate()
        }
    }

    override fun onThemeChanged(night: Boolean) {
        gridPaint.color = ThemeManager.textPrimaryColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val padding = dotRadius * 2
        // Twenty-nine gaps span the width minus one dot diameter; for example a width of 300 with
        // a 3px radius gives (300 - 6) / 29, about 10.1px per column.
        val stepX = (width - padding) / (maxPoints - 1)
        val stepY = (height - padding) / 10

        // Eleven rows by 30 columns of dots.
        for (i in 0..10) {
            for (j in 0 until maxPoints) {
                canvas.drawCircle(dotRadius + stepX * j, dotRadius + stepY * i, dotRadius, gridPaint)
            }
        }

        for (curve in curves) {
            val deltaValue = maxValue - minValue
            // A range under 0.0001 would make the scaling below blow up; this returns from onDraw
            // entirely, so no series is drawn in that case.
            if ((deltaValue * 10000).toInt() == 0) return

            curve.run {
                val points = mutableListOf<Point>()
                // Values map into a band inset by one stroke width at top and bottom: with height
                // 100 and a 2px stroke, drawHeight is 96, the minimum lands at y 98, the maximum
                // at y 2 and the midpoint at y 50.
                var drawHeight = height.toFloat()
                drawHeight -= strokeWidth * 2
                values.forEachIndexed { index, value ->
                    val valuedIndex = drawHeight - (value - minValue) / deltaValue * drawHeight + strokeWidth
                    points.add(Point((index * stepX).toInt(), valuedIndex.toInt()))
                }

                path.points = points
                path.height = height
                var lastX = Float.NaN
                var lastY = Float.NaN
                var firstX = Float.NaN
                var firstY = Float.NaN
                var secondX = Float.NaN
                var secondY = Float.NaN
                path.path.reset()
                // Smooth the line with cubic segments; fall back to a straight line
                // where a control point would leave the view vertically.
                for (ptIndex in 0 until path.points.size) {
                    // Inside the loop, first holds the current point, last the previous one and
                    // second the one before that; the NaN checks only seed them on the first pass,
                    // and the shift at the end of each pass keeps them in step afterwards.
                    if (firstX.isNaN()) {
                        firstX = path.points[ptIndex].x.toFloat()
                        firstY = path.points[ptIndex].y.toFloat()
                    }
                    if (lastX.isNaN()) {
                        if (ptIndex > 0) {
                            lastX = path.points[ptIndex - 1].x.toFloat()
                            lastY = path.points[ptIndex - 1].y.toFloat()
                        } else {
                            lastX = firstX
                            lastY = firstY
                        }
                    }
                    if (secondX.isNaN()) {
                        if (ptIndex > 1) {
                            secondX = path.points[ptIndex - 2].x.toFloat()
                            secondY = path.points[ptIndex - 2].y.toFloat()
                        } else {
                            secondX = lastX
                            secondY = lastY
                        }
                    }
                    // The final point has no successor, so it stands in as its own next point.
                    var nextX = firstX
                    var nextY = firstY
                    if (ptIndex < path.points.size - 1) {
                        nextX = path.points[ptIndex + 1].x.toFloat()
                        nextY = path.points[ptIndex + 1].y.toFloat()
                    }

                    if (ptIndex == 0) {
                        path.path.moveTo(firstX, firstY)
                    } else {
                        // Each control point is offset by 0.2 of a neighbouring chord, so the
                        // segment leaves the previous point along the direction from the point
                        // before it and enters the current point along the direction from previous
                        // to next.
                        val ctr1x = lastX + 0.2F * (firstX - secondX)
                        val ctr1y = lastY + 0.2F * (firstY - secondY)
                        val ctr2x = firstX - 0.2F * (nextX - lastX)
                        val ctr2y = firstY - 0.2F * (nextY - lastY)
                        if (ctr1y > path.height || ctr1y < 0 || ctr2y > path.height || ctr2y < 0) {
                            path.path.lineTo(firstX, firstY)
                        } else {
                            path.path.cubicTo(ctr1x, ctr1y, ctr2x, ctr2y, firstX, firstY)
                        }
                    }

                    // Shift the window one point forward for the next pass.
                    secondX = lastX
                    secondY = lastY
                    lastX = firstX
                    lastY = firstY
                    firstX = nextX
                    firstY = nextY
                }

                path.measure.setPath(path.path, false)
                path.segment.reset()
                // getSegment returns false for a zero-length path, such as a single point, and
                // then nothing is drawn.
                if (path.measure.getSegment(0f, path.measure.length, path.segment, true)) {
                    canvas.drawPath(path.segment, paint)
                }
            }
        }
    }

    /**
     * Replaces all series with empty ones, one per color. It does not invalidate, so the view
     * shows the new series on the next addValue or redraw.
     */
    fun setCurveCounts(colors: List<Int>) {
        curves.clear()
        colors.forEach { color ->
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = color
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            curves.add(CurveSeries(paint, ArrayList(), CurvePath()))
        }
    }
}
