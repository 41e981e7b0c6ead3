/*
 * Slides a view in so that it settles at a given offset rather than at zero: kind 0 moves a
 * SwipeActivity's content vertically, kind 1 moves it horizontally, and any other kind moves a
 * GrowthAppActivity's list vertically. Each kind fades the back button or header in with the same
 * value, and themeActivity must be the matching subclass or its cast throws.
 */
package com.caldazo.walkr.base

import android.animation.ValueAnimator
import android.view.View
import com.caldazo.walkr.growth.GrowthAppActivity

class ThemeAnimatorUpdateListener(private val themeActivity: ThemeActivity, private val offset: Int, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val value: Float = animation.animatedValue as Float
                val activity = themeActivity as SwipeActivity
                // Value 0 gives the full height and value 1 gives offset; e.g. height 1000, offset
                // 200 and value 0.5 give 200 + 0.5 * 800 = 600.
                activity.getContentLayout().translationY = offset + (1 - value) * (activity.getContentLayout().height - offset)
                activity.getBackButton().alpha = value
            }
            1 -> {
                val value: Float = animation.animatedValue as Float
                val activity = themeActivity as SwipeActivity
                activity.getContentLayout().translationX = offset + (1 - value) * (activity.getContentLayout().width - offset)
                activity.getBackButton().alpha = value
            }
            else -> {
                val value: Float = animation.animatedValue as Float
                val activity = themeActivity as GrowthAppActivity
                activity.recyclerView.translationY = offset + (1 - value) * (activity.recyclerView.height - offset)
                val headerView: View = activity.headerView
                headerView.alpha = value
            }
        }
    }
}
