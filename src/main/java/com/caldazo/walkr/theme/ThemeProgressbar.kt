/*
 * Draws a rounded progress bar that fills left to right when the view is wider than tall, and
 * bottom to top otherwise, in fixed colours or ThemeManager palette colours. setProgress stores
 * the value, and once the view has a width, updateRects turns it into a fill rectangle and a clip
 * rectangle. onDraw paints the background, clips the fill when it is too short for its rounded
 * ends, then paints the fill. The first onDraw sizes the rectangles and reapplies the stored
 * progress, so values set before layout still show.
 */
package com.caldazo.walkr.theme

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.caldazo.walkr.R
import app.state.ThemeAware
import app.state.ThemeManager
import kotlin.math.roundToInt

class ThemeProgressbar(context: Context, attrs: AttributeSet?) : View(context, attrs), ThemeAware {
    private var progress = 0L
    private var previousProgress = 0L

    var colorMode = 0
        set(value) {
            field = value
            updateColors()
        }
    var fixedColor = 0
        @JvmName("assignFixedColor")
        set(value) {
            field = value
            updateColors()
        }
    var backgroundFixColor = 0
        @JvmName("assignBackgroundFixColor")
        set(value) {
            field = value
            updateColors()
        }
    var backgroundColorMode = 0
        @JvmName("assignBackgroundColorMode")
        set(value) {
            field = value
            updateColors()
        }

    /** The call forms of the older code for [fixedColor], [backgroundFixColor] and [backgroundColorMode]. */
    fun setFixedColor(color: Int) { fixedColor = color }
    fun setBackgroundFixColor(color: Int) { backgroundFixColor = color }
    fun setBackgroundColorMode(mode: Int) { backgroundColorMode = mode }
    var pieIndex = 0
        set(value) {
            field = value
            updateColors()
        }
    var cornerRadius: Int
        private set
    var max = 100L
        set(value) {
            // Zero becomes 100 so the divisions by max in updateRects never divide by zero; the
            // stored progress is then laid out again against the new maximum, without animation.
            field = if (value == 0L) 100L else value
            setProgress(progress)
        }
    private val clipDisabled: Boolean

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val progressRect = RectF()
    private val clipRect = RectF()
    private val boundsRect = RectF()
    private val animator = ValueAnimator.ofFloat(0f, 1f)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeProgressbar)
        colorMode = typedArray.getInteger(1, 2)
        cornerRadius = typedArray.getDimensionPixelOffset(4, 0)
        fixedColor = typedArray.getColor(2, -1024)
        backgroundFixColor = typedArray.getColor(0, -1024)
        backgroundColorMode = 1
        clipDisabled = typedArray.getBoolean(3, false)
        typedArray.recycle()

        ThemeManager.addListener(this)
        updateColors()

        animator.duration = 300L
        // Each frame recomputes the rectangles from the current progress and redraws; the animated
        // 0..1 value itself is not read.
        animator.addUpdateListener { updateRects() ; invalidate() }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                previousProgress = progress
            }
        })
    }

    fun setProgress(value: Long) {
        setProgress(value, false)
    }

    /** A whole-number value, as most callers give it. */
    fun setProgress(value: Int, animation: Boolean = false) = setProgress(value.toLong(), animation)

    /** Corner radius in pixels, in place of the one from the layout attribute. */
    fun setRadius(radius: Int) {
        cornerRadius = radius
        invalidate()
    }

    fun setProgress(value: Long, animation: Boolean) {
        previousProgress = progress
        progress = value
        // Before layout there is no size to scale against, so only the value is kept; the first
        // onDraw calls setProgress again to apply it.
        if (width == 0) return

        if (!animation) {
            updateRects()
            invalidate()
        } else {
            if (animator.isRunning) animator.cancel()
            animator.start()
        }
    }

    fun updateColors() {
        // -1024 marks a fixed color that is not set, so the theme palette is used
        progressPaint.color = if (fixedColor != -1024) {
            fixedColor
        } else {
            ThemeManager.getPaletteColor(colorMode, pieIndex)
        }
        backgroundPaint.color = if (backgroundFixColor != -1024) {
            backgroundFixColor
        } else if (fixedColor != -1024) {
            (fixedColor and 0xFFFFFF) + ((0.15f * 255).roundToInt() shl 24)
        } else {
            ThemeManager.getPaletteColor(backgroundColorMode, pieIndex)
        }
        invalidate()
    }

    fun updateRects() {
        // At zero progress the fill collapses: its top drops to the bottom edge in vertical mode,
        // or its right edge goes to 0 in horizontal mode; clipRect is left unchanged.
        if (progress == 0L) {
            if (height > width) {
                progressRect.top = height.toFloat()
            } else {
                progressRect.right = 0f
            }
        } else {
            if (height > width) {
                // The clip covers the exact fraction, while the fill is kept at least one view
                // width tall so its rounded ends stay whole; width 20, height 200 and progress 5
                // of 100 give a clip top of 190 but a fill top of 180.
                clipRect.right = progressRect.right
                clipRect.top = height - progress.toFloat() / max * height
                clipRect.bottom = progressRect.bottom
                clipRect.left = progressRect.left
                progressRect.top = height - (progress.toFloat() / max * height).coerceAtLeast(width.toFloat())
            } else {
                clipRect.right = progress.toFloat() / max * width
                clipRect.top = progressRect.top
                clipRect.bottom = progressRect.bottom
                clipRect.left = progressRect.left
                // Same rule horizontally: width 200, height 20 and progress 5 of 100 give a clip
                // right of 10 and a fill right of 20. The other edges are copied from
                // progressRect, which onDraw sets on the first draw.
                progressRect.right = (progress.toFloat() / max * width).coerceAtLeast(height.toFloat())
            }
        }
    }

    override fun onThemeChanged(isNight: Boolean) {
        updateColors()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A right edge of 0 means the bounds have not been taken yet, so this block runs on the
        // first draw, or again while the view is still zero wide; later size changes do not redo
        // it.
        if (boundsRect.right == 0f) {
            boundsRect.apply {
                right = width.toFloat()
                bottom = height.toFloat()
            }
            progressRect.apply {
                if (height > width) {
                    right = width.toFloat()
                    bottom = height.toFloat()
                } else {
                    bottom = height.toFloat()
                }
            }
            setProgress(progress)
        }

        // The default radius is the shorter side divided by 3.1, e.g. 6.45 px for a 20 px tall
        // bar; a positive cornerRadius replaces it.
        var radius = (if (boundsRect.height() > boundsRect.width()) boundsRect.width() else boundsRect.height()) / 3.1f
        if (cornerRadius > 0) radius = cornerRadius.toFloat()
        canvas.drawRoundRect(boundsRect, radius, radius, backgroundPaint)

        // The clip applies only when the exact fill is narrower than both rounded ends together,
        // e.g. under 12.9 px for a 20 px tall bar, where the minimum-size fill is cut back to the
        // true fraction. It needs a fill with width, and the clip attribute can turn it off.
        if (clipRect.width() < 2 * radius && progressRect.width() > 0f && !clipDisabled) {
            canvas.clipRect(clipRect)
        }
        canvas.drawRoundRect(progressRect, radius, radius, progressPaint)
    }
}
