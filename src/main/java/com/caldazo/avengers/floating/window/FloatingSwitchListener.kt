/*
 * Finishes the cross-fade started by the floating windows' visibility toggles. When the animation
 * starts, both views are made visible so the fade shows on both. When it ends, only the target
 * view stays visible and the owner's animating flag is cleared. Mode 0 treats the owner as
 * FloatingHomeApp and any other mode treats it as FloatingHomeEntry, which also blinks its eyes
 * after collapsing.
 */
package com.caldazo.avengers.floating.window

import android.animation.Animator
import android.view.View
import app.locale.AnimatorAdapter

class FloatingSwitchListener(
    private val firstView: View,
    private val secondView: View,
    private val owner: FloatingView2,
    private val show: Boolean,
    private val mode: Int
): AnimatorAdapter() {

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> {
                firstView.visibility = View.VISIBLE
                secondView.visibility = View.VISIBLE
            }
            else -> {
                firstView.visibility = View.VISIBLE
                secondView.visibility = View.VISIBLE
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                // The cast throws if mode 0 is paired with an owner of another type.
                val floatingHomeApp = owner as FloatingHomeApp
                floatingHomeApp.animating = false
                if (show) {
                    secondView.visibility = View.VISIBLE
                    firstView.visibility = View.GONE
                } else {
                    firstView.visibility = View.VISIBLE
                    secondView.visibility = View.GONE
                }
            }
            else -> {
                val floatingHomeEntry = owner as FloatingHomeEntry
                floatingHomeEntry.animating = false
                if (show) {
                    secondView.visibility = View.VISIBLE
                    firstView.visibility = View.GONE
                } else {
                    firstView.visibility = View.VISIBLE
                    secondView.visibility = View.GONE
                    // Called after the flag is cleared, so the blink runs with toggles already
                    // allowed again.
                    floatingHomeEntry.blinkEyes()
                }
            }
        }
    }

}
