/*
 * Moves a floating window in a straight line while a ValueAnimator runs. Each update turns the
 * animated value into a fraction and interpolates x and y. Both layout and position params get the
 * result, then the window layout is pushed and the content view is shown.
 */
package com.caldazo.walkr.view

import android.animation.ValueAnimator
import android.view.View

class FloatingViewAnimationListener(
    private val floatingView: FloatingView,
    private val startX: Int,
    private val endX: Int,
    private val startY: Int,
    private val endY: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val elapsedDuration = animation.animatedValue as Float

        // The animated value runs from 0 to 100.
        val progress = elapsedDuration / 100f
        floatingView.let {
            val layoutParams = it.floatingLayoutParams
            // Example: startX 0, endX 200 and an animated value of 25 give progress 0.25 and x 50;
            // toInt truncates any fraction toward zero.
            layoutParams.x = (startX + (endX - startX) * progress).toInt()
            layoutParams.y = (startY + (endY - startY) * progress).toInt()
            val floatingParams = it.positionParams
            floatingParams.x = layoutParams.x
            floatingParams.y = layoutParams.y
            it.updateWindowLayout()
            val contentView = it.contentView
            if (contentView == null || contentView.visibility != View.VISIBLE) {
                contentView?.visibility = View.VISIBLE
            }
        }
    }
}
