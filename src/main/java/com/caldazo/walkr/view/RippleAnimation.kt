/*
 * create takes a snapshot of the whole window and the clicked view's centre. start adds this view
 * over the window and animates the circle's radius from half the view's larger side to the
 * distance of the farthest window corner. Each radius step calls invalidate, and onDraw paints the
 * snapshot everywhere outside the circle, so the area already covered shows what lies underneath.
 */
package com.caldazo.walkr.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import android.os.Build
import android.view.View
import android.view.ViewGroup
import app.callback.SwitchAnimatorListener
import kotlin.math.hypot
import kotlin.math.max

/**
 * The theme-change ripple: a picture of the window taken before the change is laid over it, and a
 * circle growing from the clicked view cuts it away, uncovering the new colours. When the circle
 * has covered the window, SwitchAnimatorListener(5) removes the overlay and frees the picture.
 */
@SuppressLint("ViewConstructor")
class RippleAnimation private constructor(
    context: Context,
    private val centerX: Float,
    private val centerY: Float,
    private val startRadius: Float,
    val container: ViewGroup,
    var bitmap: Bitmap?
) : View(context) {

    /**
     * Set by start, so a second call does not add the view twice or start a second animator.
     */
    var animating = false
    val path = Path()
    /**
     * start reads this value, so a new duration must be set before start is called.
     */
    var duration = 800L
    private var radius = startRadius

    companion object {
        /** Takes the picture of the window that holds [view], centred on [view]. */
        @JvmStatic
        fun create(view: View): RippleAnimation {
            val root = view.rootView as ViewGroup
            // A window that has not been laid out yet gives no picture; onDraw then draws nothing
            // and only the timing runs.
            val bitmap = if (root.width > 0 && root.height > 0) {
                Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also {
                    root.draw(Canvas(it))
                }
            } else {
                null
            }
            val location = IntArray(2)
            view.getLocationInWindow(location)
            // A 100 by 60 view at window position (200, 400) gives a centre of (250, 430) and a
            // start radius of 50.
            return RippleAnimation(
                view.context,
                location[0] + view.width / 2f,
                location[1] + view.height / 2f,
                max(view.width, view.height) / 2f,
                root,
                bitmap
            )
        }
    }

    fun start() {
        if (animating) return
        animating = true
        container.addView(
            this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The circle ends when it reaches the window corner farthest from its centre.
        val w = container.width.toFloat()
        val h = container.height.toFloat()
        // In a 1080 by 1920 window with the centre at (540, 1800), the top corners are the
        // farthest, at hypot(540, 1800), about 1879.
        val maxRadius = max(
            max(hypot(centerX, centerY), hypot(w - centerX, centerY)),
            max(hypot(centerX, h - centerY), hypot(w - centerX, h - centerY))
        )
        // Taking the larger value keeps the radius from shrinking when the start radius already
        // exceeds the corner distance.
        val animator = ValueAnimator.ofFloat(startRadius, max(startRadius, maxRadius))
        animator.duration = duration
        animator.addUpdateListener {
            radius = it.animatedValue as Float
            invalidate()
        }
        animator.addListener(SwitchAnimatorListener(5, this))
        animator.start()
    }

    @Suppress("DEPRECATION")
    override fun onDraw(canvas: Canvas) {
        val picture = bitmap ?: return
        path.reset()
        path.addCircle(centerX, centerY, radius, Path.Direction.CW)
        canvas.save()
        // clipOutPath exists from API 26 on, and clipPath with DIFFERENCE is used before that;
        // both keep only the area outside the circle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(path)
        } else {
            canvas.clipPath(path, Region.Op.DIFFERENCE)
        }
        // Drawn at the origin because the overlay fills the same root the picture was taken from,
        // so the two line up.
        canvas.drawBitmap(picture, 0f, 0f, null)
        canvas.restore()
    }
}
