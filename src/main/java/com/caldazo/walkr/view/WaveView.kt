/*
 * Draws two sine waves that fill a rounded rectangle up to a progress level, with the back wave
 * translucent. A coroutine on the context's lifecycle scope shifts both phases, rebuilds both
 * paths about every 16 ms and invalidates. onDraw only clips and paints the cached paths. The
 * first draw with a nonzero width builds the clip path and derives the wave frequency from that
 * width. Paint colors follow ThemeManager through onThemeChanged.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.caldazo.walkr.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.state.ThemeAware
import app.state.ThemeManager
import app.util.ViewUtils
import kotlin.math.PI
import kotlin.math.sin

@Suppress("unused")
class WaveView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0), ThemeAware {

    companion object {
        const val ZERO = 0
    }

    /**
     * Until this is set, waveFrequency is 0, so each wave is a flat line that only moves up and
     * down with its phase.
     */
    private var sized = false

    private var frontPhase: Float = 0f
    private var waveFrequency = 0.0

    private val stepWidth = 20f
    private val frontWavePath = Path()
    private val backWavePath = Path()
    private val clipPath = Path()
    private val frontPaint = Paint()
    private val backPaint = Paint()
    private val colorRole = 2
    private val waveCycles = 1.5f
    private var waveHeight = ViewUtils.toPixelSize(1, 6)
    private val phaseSpeed = 0.03f
    /**
     * The back wave starts out of phase with the front by waveHeight * 0.6 radians, so the two
     * curves are offset.
     */
    private var backPhase = waveHeight * 0.6f

    private var cornerRadius: Float

    init {
        ThemeManager.addListener(this)

        cornerRadius =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics)

        frontPaint.color = ThemeManager.getPaletteColor(colorRole, 0)
        frontPaint.style = Paint.Style.FILL
        frontPaint.isAntiAlias = true

        backPaint.color = ThemeManager.getPaletteColor(colorRole, 0)
        backPaint.alpha = 100
        backPaint.style = Paint.Style.FILL
        backPaint.isAntiAlias = true

        // With a context that is not a LifecycleOwner, no loop starts and both paths stay empty,
        // so no wave is drawn.
        if (context is LifecycleOwner) {
            // Recompute both wave paths on the main thread, then redraw roughly every 16 ms.
            (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
                while (true) {
                    withContext(Dispatchers.Main) {
                        frontWavePath.reset()
                        backWavePath.reset()

                        backPhase = if (backPhase > Float.MAX_VALUE) 0f else backPhase + phaseSpeed
                        frontPhase = if (frontPhase > Float.MAX_VALUE) 0f else frontPhase + phaseSpeed
                        // offsetY is the top of the fill. Progress 100 gives 0, and progress 40 on
                        // a 200 px view gives (100 - 40) * 200 / 100 = 120 px down.
                        val offsetY = (100f - progress) * height / 100f

                        frontWavePath.moveTo(0f, height.toFloat())
                        var w = 0f
                        // Sampling every 20 px up to one step past the width lets the curve reach
                        // the right edge.
                        while (w <= width + stepWidth) {
                            // Each point lies between offsetY and offsetY + 2 * waveHeight,
                            // because sin spans -1 to 1 and waveHeight is added as a baseline.
                            val h = (waveHeight * sin(waveFrequency * w + frontPhase) + waveHeight).toFloat() + offsetY

                            frontWavePath.lineTo(w, h)

                            w += stepWidth
                        }
                        // Starting at the bottom-left and ending at the bottom-right makes the
                        // path a closed region under the wave.
                        frontWavePath.lineTo(width.toFloat(), height.toFloat())

                        backWavePath.moveTo(0f, height.toFloat())
                        w = 0f
                        while (w <= width + stepWidth) {
                            val h = (waveHeight * sin(waveFrequency * w + backPhase) + waveHeight).toFloat() + offsetY

                            backWavePath.lineTo(w, h)

                            w += stepWidth
                        }
                        backWavePath.lineTo(width.toFloat(), height.toFloat())
                    }
                    invalidate()
                    delay(16)
                }
            }
        }

        // The styled attribute overrides the 12 dp radius set above. If it is absent, it falls
        // back to the same 12 dp in whole pixels.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.WaveView)
        cornerRadius = ta.getDimensionPixelOffset(
            R.styleable.WaveView_cornerRadius,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
        ).toFloat()
        ta.recycle()
    }

    /**
     * Alpha is set again because assigning a color also replaces the paint's alpha.
     */
    override fun onThemeChanged(dark: Boolean) {
        frontPaint.color = ThemeManager.getPaletteColor(colorRole, 0)
        backPaint.color = ThemeManager.getPaletteColor(colorRole, 0)
        backPaint.alpha = 100
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!sized && width != ZERO) {
            sized = true
            setCornerRadius(cornerRadius)
            // With waveCycles 1.5, one period is 1.5 times the width. For example, a 400 px view
            // gives a 600 px period, so two thirds of a cycle is visible.
            waveFrequency = 2 * PI / (width * waveCycles)
        }
        canvas.clipPath(clipPath)
        canvas.drawPath(backWavePath, backPaint)
        canvas.drawPath(frontWavePath, frontPaint)
    }

    /**
     * The clip uses the current width and height. It is only built meaningfully once layout has
     * given the view a size, which is why onDraw calls it on the first sized draw.
     */
    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        clipPath.reset()
        clipPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CCW)
    }

    private var progress = 100
    /**
     * Only invalidates here; the loop's next rebuild picks up the new level, where 0 puts the
     * surface at the bottom and 100 at the top.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setWaveHeight(waveHeight: Int) {
        this.waveHeight = waveHeight
        invalidate()
    }
}
