/*
 * Makes the view visible when an animation starts, and on end leaves it VISIBLE or GONE according
 * to visible.
 */
package animation2

import android.animation.Animator
import android.view.View
import app.locale.AnimatorAdapter

class ViewVisibilityAnimatorListener(private val view: View, private val visible: Boolean) : AnimatorAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // The shared flag is reset here only; a cancelled animator still calls onAnimationEnd, so
        // the flag is cleared either way.
        FloatingTheme.animating = false
        if (visible) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
