/*
 * Draws dots that crawl toward a focal point and grow more opaque as they near it; the dots are
 * app icons once loaded, or plain circles otherwise. A repeating animator only invalidates the
 * view, and each onDraw paints every dot and then moves it one step. onMeasure copies the size,
 * speed and radii into Dot's shared companion fields, which respawn reads when onSizeChanged
 * rebuilds the dots.
 */
package com.caldazo.avengers.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.core.graphics.drawable.toBitmap
import app.lifecycle.DensityUtil.dpToPx
import app.state.ThemeAware
import app.state.ThemeManager
import com.caldazo.avengers.R
import com.caldazo.walkr.util.AppHelper
import kotlinx.coroutines.launch
import java.util.Random
import kotlin.math.sqrt
import kotlin.math.tan

class MovingDotView(context: Context, attrs: AttributeSet?) :
    ViewGroup(context, attrs),
    ThemeAware {

    private lateinit var paint: Paint
    private lateinit var dots: MutableList<Dot>
    private var dotCount = 0
    private var fadeDistance = 0
    private var minRadius = 0
    private var maxRadius = 0
    private var centerVertically = false
    /**
     * Its values are ignored and each update just requests a redraw, so dots move a fixed distance
     * per drawn frame rather than per unit of time.
     */
    private val animator: ValueAnimator = ValueAnimator.ofInt(0, 1000)
    private val rect = RectF()
    private lateinit var velocity: Dot

    init {
        setWillNotDraw(true)
        readAttributes(context, attrs)
        animator.duration = 1000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.addUpdateListener { invalidate() }
        animation = MovingDotAnimation()
    }

    private fun readAttributes(
        context: Context,
        attrs: AttributeSet?,
    ) {
        context.obtainStyledAttributes(attrs, R.styleable.MovingDotView).run {
            dotCount = getInteger(R.styleable.MovingDotView_dotCount, 12)
            // 0 means unset, and onSizeChanged then uses a quarter of the width.
            fadeDistance = getDimension(R.styleable.MovingDotView_fadeDistance, 0f).toInt()
            maxRadius = getDimension(R.styleable.MovingDotView_maxRadius, dpToPx(24f, context).toFloat()).toInt()
            minRadius = getDimension(R.styleable.MovingDotView_minRadius, dpToPx(24f, context).toFloat()).toInt()
            centerVertically = getBoolean(R.styleable.MovingDotView_centerVertically, false)
            recycle()
        }

        dots = ArrayList()
        velocity = Dot(0f, 0f, 0f)
        paint =
            Paint().apply {
                isAntiAlias = true
                isDither = true
                style = Paint.Style.FILL
                color = ThemeManager.primaryColor
            }
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun onNightModeChanged(isNightMode: Boolean) {}

    /**
     * Dot motion depends on this animator's redraws.
     */
    fun startPulse() = animator.start()

    fun stopPulse() = animator.cancel()

    override fun onThemeChanged(isNight: Boolean) = invalidate()

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // velocity serves as a scratch point at the view's top-left corner relative to the new
        // origin, and its distance is where a dot is faded most.
        velocity.x = ((-width) shr 1).toFloat()
        if (centerVertically) {
            canvas.translate((width shr 1).toFloat(), (height shr 1).toFloat())
            velocity.y = ((-height) shr 1).toFloat()
        } else {
            canvas.translate((width shr 1).toFloat(), 0f)
            velocity.y = 0f
        }
        val originalDistance = velocity.distance
        dots.forEachIndexed { _, dot ->
            val distance = dot.distance
            // Progress is 0 at fadeDistance and 1 at that reference. In a 400×400 centered view
            // the reference is about 282.8 and fadeDistance is 100, so a dot at 191.4 gets 0.5 and
            // alpha 175; any dot nearer than 100 computes 275, which is capped to 255.
            var progress = ((distance - fadeDistance) / (
                originalDistance - fadeDistance
            )).toFloat()
            if (progress > 1) progress = 1f
            if (progress < 0) progress = 0f
            paint.alpha = (75 + 200 * (1 - progress)).toInt().coerceAtMost(255)
            // Icons are scaled into a 2×radius square centered on the dot; otherwise a circle is
            // drawn in the paint color.
            dot.bitmap?.let { bitmap ->
                rect.left = dot.x - dot.radius
                rect.right = dot.x + dot.radius
                rect.top = dot.y - dot.radius
                rect.bottom = dot.y + dot.radius
                canvas.drawBitmap(bitmap, null, rect, paint)
            } ?: canvas.drawCircle(dot.x, dot.y, dot.radius, paint)
            dot.step()
        }
        canvas.restore()
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Spec sizes are used whatever the mode, so wrap_content takes all available space.
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
        // Companion fields are shared by every MovingDotView, so the last view measured sets them
        // for all dots, with speed 20 px per frame.
        Dot.setScreenWidth(widthSize)
        Dot.setScreenHeight(heightSize)
        Dot.setSpeed(20)
        Dot.setMaxRadius(maxRadius)
        Dot.setMinRadius(minRadius)
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int,
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the default is filled here, so later resizes keep the quarter of the first width.
        if (fadeDistance == 0) {
            fadeDistance = w / 4
        }
        (context as LifecycleOwner).lifecycleScope.launch {
            val appItems = AppHelper.loadAppInfo()
            dots.clear()
            if (appItems.isEmpty()) {
                for (i in 0 until dotCount) {
                    dots.add(Dot(null))
                }
                return@launch
            }
            for (i in 0 until dotCount) {
                // Icons are reused in turn: 5 apps and 12 dots give icons 0–4, 0–4, 0, 1.
                dots.add(Dot(appItems[i % appItems.size].icon))
            }
        }
    }

    /**
     * Position is relative to the canvas origin. Building a dot from a drawable respawns it at
     * once, and the coordinate form is used only for the scratch point.
     */
    private class Dot {
        constructor(startX: Float, startY: Float, startRadius: Float) {
            posX = startX
            posY = startY
            radius = startRadius
        }

        constructor(drawable: Drawable?) {
            if (null != drawable) {
                bitmap = drawable.toBitmap()
            }
            respawn()
        }

        private var posX: Float = 0f
        private var posY: Float = 0f
        var radius: Float = 0f
        var bitmap: Bitmap? = null

        var x: Float
            get() = posX
            set(posX) {
                this.posX = posX
            }

        var y: Float
            get() = posY
            set(posY) {
                this.posY = posY
            }

        private var random: Random? = null

        val distance: Double
            get() = sqrt((posX * posX + posY * posY).toDouble())

        fun move() {
            // distance is recomputed between the two lines. With speed 20, (300, 400) first gets x
            // 288, then a length of about 492.9 gives y of about 383.8, about 20 px nearer the
            // origin.
            posX -= (posX * speed / distance).toFloat()
            posY -= (posY * speed / distance).toFloat()
        }

        fun step() {
            // A dot respawns once it lies wholly inside a circle of a quarter screen width. Width
            // 400 gives 100, so a radius-24 dot respawns when its center is under 76 px away.
            if (distance + radius < screenWidth / 4) {
                respawn()
            } else {
                move()
            }
        }

        // Picks a new radius and places the dot just outside a randomly chosen edge of the view.
        fun respawn() {
            if (random == null) {
                random = Random()
            }
            // Uniform in [minRadius, maxRadius), truncated to whole pixels.
            radius = (minRadius + (maxRadius - minRadius) * random!!.nextFloat()).toInt().toFloat()
            val angle = random!!.nextInt(360)
            // Each branch sets one coordinate past its edge by the radius plus 0–49 random pixels,
            // and the other from a tangent of the angle's offset from 45, 135, 225 or 315 times
            // half the view size. Angle 60 with width 400 gives x = tan(15°)·200 ≈ 53.
            if (angle < 90) {
                posY = -screenHeight / 2 - radius - random!!.nextInt(50)
                posX = ((
                    if (angle - 45 < 0) (-tan(Math.PI * (angle - 45) / 360)) else (tan(Math.PI * (angle - 45) / 180))
                ) * screenWidth / 2).toInt().toFloat()
            } else if (angle < 180) {
                posX = screenWidth / 2 + radius + random!!.nextInt(50)
                posY = ((
                    if (angle - 135 < 0) (-tan(Math.PI * (angle - 135) / 180)) else (tan(Math.PI * (angle - 135) / 180))
                ) * screenHeight / 2).toInt().toFloat()
            } else if (angle < 270) {
                posY = screenHeight / 2 + radius + random!!.nextInt(50)
                posX = ((
                    if (angle - 225 < 0) (tan(Math.PI * (angle - 225) / 180)) else (-tan(Math.PI * (angle - 225) / 180))
                ) * screenWidth / 2).toInt().toFloat()
            } else {
                posX = -screenWidth / 2 - radius - random!!.nextInt(50)
                posY = ((
                    if (angle - 315 > 0) (-tan(Math.PI * (angle - 315) / 180)) else (tan(Math.PI * (angle - 315) / 180))
                ) * screenHeight / 2).toInt().toFloat()
            }
        }

        companion object {
            private var screenWidth = 0
            private var screenHeight = 0
            private var speed = 0
            private var minRadius = 0
            private var maxRadius = 0

            fun setScreenHeight(_screenHeight: Int) {
                screenHeight = _screenHeight
            }

            fun setMinRadius(_minRadius: Int) {
                minRadius = _minRadius
            }

            fun setMaxRadius(_maxRadius: Int) {
                maxRadius = _maxRadius
            }

            fun setSpeed(_speed: Int) {
                speed = _speed
            }

            fun setScreenWidth(_screenWidth: Int) {
                screenWidth = _screenWidth
            }
        }
    }

    private class MovingDotAnimation : Animation()
}
