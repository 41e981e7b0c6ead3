/*
 * Base listener with empty start, cancel and repeat callbacks; subclasses must supply
 * onAnimationEnd and cannot override repeat.
 */
package app.locale

import android.animation.Animator

abstract class AnimatorAdapter : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    final override fun onAnimationRepeat(animation: Animator) {}
}
