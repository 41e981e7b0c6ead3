/*
 * Resizes a view by writing each animated Int value into its layout params on every frame. Kind 0
 * changes only the width, and any other kind sets width and height to the same value.
 */
package animation2

import android.animation.ValueAnimator
import android.view.View

class ViewSizeAnimatorListener(private val target: View, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
                                    0 -> {
                                      // The cast assumes the animator produces Int values, as
                                      // ValueAnimator.ofInt does; a float animator would throw
                                      // ClassCastException here.
                                      val value = animation.animatedValue as Int
                                      val layoutParams = target.layoutParams
                                      layoutParams.width = value
                                      // Reassigning layoutParams makes the view request a new
                                      // layout; changing the object alone would not resize it on
                                      // screen.
                                      target.layoutParams = layoutParams
                                    }
                                    // Kind 1 and the else branch behave the same: a value of 120
                                    // gives a 120x120 view.
                                    1  -> {
                                        val valueAnimator = animation.animatedValue as Int
                                        val layoutParams = target.layoutParams
                                        layoutParams.width = valueAnimator
                                        layoutParams.height = valueAnimator
                                        target.layoutParams = layoutParams
                                    }
                                    else -> {
                                      val valueAnimator = animation.animatedValue as Int
                                      val layoutParams = target.layoutParams
                                      layoutParams.width = valueAnimator
                                      layoutParams.height = valueAnimator
                                      target.layoutParams = layoutParams
                                    }

        }
      }
}
