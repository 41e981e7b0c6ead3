/*
 * Springs a dragged view back to rest by setting its translationY to (1 - value) times the
 * starting offset, on the SwipeTouchLayout's activity content for kind 0 or on the
 * DragDismissLayout's activity list otherwise.
 */
package com.caldazo.walkr.base

import android.animation.ValueAnimator
import android.widget.FrameLayout
import app.sheet.DragDismissLayout

class SwipeBackAnimatorUpdateListener(private val layout: FrameLayout, private val startY: Float, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value: Float = animation.animatedValue as Float
        // With startY 300, value 0.5 gives 150 and value 1 gives 0.
        val translationY: Float = (1 - value) * startY
        val target: FrameLayout = layout
        if (kind == 0) {
            (target as SwipeTouchLayout).swipeActivity.getContentLayout()
                .translationY = translationY
        } else {
            val dragDismissLayout: DragDismissLayout = target as DragDismissLayout
            dragDismissLayout.activity.getRecyclerView().translationY = translationY
        }
    }
}
