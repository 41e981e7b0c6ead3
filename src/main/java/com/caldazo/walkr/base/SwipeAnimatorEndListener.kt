/*
 * Ends a SwipeActivity animation: both kinds clear the animating flag, kind 0 marks the activity
 * entered, and any other kind marks it not entered and finishes it.
 */
package com.caldazo.walkr.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class SwipeAnimatorEndListener(private val activity: SwipeActivity, private val kind: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (kind == 0) {
            activity.animating = false
            activity.hasEntered = true
        } else {
            activity.animating = false
            activity.hasEntered = false
            activity.finish()
        }
    }
}
