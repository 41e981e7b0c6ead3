/*
 * Drives a SwipeActivity's entering slide from an animated float, vertically for kind 0 and
 * horizontally otherwise, making the swipe layout visible and fading the back button in with the
 * same value.
 */
package com.caldazo.walkr.base

import android.animation.ValueAnimator
import android.view.View

class SwipeAnimatorUpdateListener(private val swipeActivity: SwipeActivity, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (kind == 0) {
            // Frames before the content is measured are skipped, since a zero height would give a
            // zero offset and show the content at rest at once.
            if (swipeActivity.getContentLayout().height == 0) return
            val value: Float = animation.animatedValue as Float
            // Value 0 puts the content a full height below its place and 1 at rest; e.g. value
            // 0.25 with height 800 gives 600.
            swipeActivity.getContentLayout().translationY = (1 - value) * swipeActivity.getContentLayout().height
            if (swipeActivity.swipeLayout.visibility != View.VISIBLE) {
                swipeActivity.swipeLayout.visibility = View.VISIBLE
            }
            swipeActivity.getBackButton().alpha = value
        } else {
            if (swipeActivity.getContentLayout().width == 0) return
            val value: Float = animation.animatedValue as Float
            swipeActivity.getContentLayout().translationX = (1 - value) * swipeActivity.getContentLayout().width
            if (swipeActivity.swipeLayout.visibility != View.VISIBLE) {
                swipeActivity.swipeLayout.visibility = View.VISIBLE
            }
            swipeActivity.getBackButton().alpha = value
        }
    }
}
