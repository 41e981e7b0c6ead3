/*
 * Draws a gauge as two stroked arcs with round caps: a full background track and a foreground arc
 * covering the progress fraction of the same span. Colors follow ThemeManager unless fixed colors
 * are set. The view registers as a theme listener when built and repaints on each theme change.
 * Ring width and color mode come from XML attributes and can change later. Each setter repaints
 * only when its value actually changes. Progress can be set only through the static
 * setProgressValue.
 */
package com.caldazo.walkr.math

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.walkr.R
import com.caldazo.walkr.util.ThemeColors

class MathFanProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ThemeAware {

    /**
     * Angles are in degrees, clockwise from three o'clock. Starting at 150 and sweeping 240 ends
     * at 390, which is 30, leaving a 120-degree gap centered at the bottom.
     */
    private val startAngle = 150F
    private val sweepAngle = 240F

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Fraction of the sweep to fill: 0.5 draws 120 of the 240 degrees.
     */
    private var progress = 0F
    /**
     * onSizeChanged insets the arc bounds by half of this width so the stroke stays inside the
     * view.
     */
    var ringWidth = 0
        set(value) {
            if (field != value) {
                field = value
                bgPaint.strokeWidth = value.toFloat()
                progressPaint.strokeWidth = value.toFloat()
                invalidate()
            }
        }

    var colorMode = 2
        set(value) {
            if (field != value) {
                field = value
                updatePaints()
                invalidate()
            }
        }
    /**
     * COLOR_UNSET means the color follows the theme; any other value is drawn as given.
     */
    var fixedColor = COLOR_UNSET
        set(value) {
            if (field != value) {
                field = value
                updatePaints()
                invalidate()
            }
        }
    var fixedBgColor = COLOR_UNSET
        set(value) {
            if (field != value) {
                field = value
                updatePaints()
                invalidate()
            }
        }

    private val arcRect = RectF()

    init {
        ThemeManager.addListener(this)

        val a = context.obtainStyledAttributes(attrs, R.styleable.MathFanProgressView, defStyleAttr, 0)
        // styleable index 2: ring width, index 0: color mode
        ringWidth = a.getDimensionPixelOffset(
            2,
            ThemeColors.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, Resources.getSystem().displayMetrics))
        )
        // If the attribute resolves to the default 2, the setter sees no change and skips
        // updatePaints, so the explicit call below is still needed.
        colorMode =a.getInteger(0, 2)
        a.recycle()

        bgPaint.strokeWidth = ringWidth.toFloat()
        progressPaint.strokeWidth = ringWidth.toFloat()
        updatePaints()
    }

    private fun updatePaints() {
        // The progress color comes from palette entry 0 for the current colorMode.
        if (fixedColor == COLOR_UNSET) progressPaint.color = ThemeManager.getPaletteColor(colorMode, 0)
        else progressPaint.color = fixedColor

        if (fixedBgColor == COLOR_UNSET) bgPaint.color = ThemeManager.backgroundColor
        else bgPaint.color = fixedBgColor
    }

    override fun onThemeChanged(isNight: Boolean) {
        updatePaints()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The background track is always drawn over the full sweep.
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, bgPaint)
        val progressAngle = progress * sweepAngle
        // Zero or negative progress skips the foreground arc, leaving only the track.
        if (progressAngle > 0) {
            canvas.drawArc(arcRect, startAngle, progressAngle, false, progressPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // With w = 200 and ringWidth 12, the rect spans 6 to 194, so half the stroke is not
        // clipped at the edge.
        val offset = ringWidth / 2F
        arcRect.set(offset, offset, w - offset, h - offset)
    }

    companion object {
        // marks a color that is not fixed and follows the theme
        private const val COLOR_UNSET = -1024

        @JvmStatic
        fun setProgressValue(view: MathFanProgressView, progressValue: Float) {
            // Capping at 1 keeps the arc within the 240-degree track. There is no lower bound, but
            // negative values draw no foreground arc.
            view.progress = progressValue.coerceAtMost(1F)
            view.invalidate()
        }
    }

}
