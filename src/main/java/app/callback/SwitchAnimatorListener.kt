/*
 * Listens to animators and updates the target chosen by type. For type 9, each repeat advances a
 * ThemeLoadingJumpView's position. On end, type 4 clears the SwipeTouchLayout flag and type 8
 * clears the DragDismissLayout flag. Type 5 additionally tears down the RippleAnimation, and every
 * other type gets the adapter's default handling.
 */
package app.callback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.caldazo.walkr.base.SwipeTouchLayout
import com.caldazo.walkr.theme.ThemeLoadingJumpView
import com.caldazo.walkr.view.RippleAnimation
import app.sheet.DragDismissLayout

class SwitchAnimatorListener(val type: Int, val target: Any?) : AnimatorListenerAdapter() {

    override fun onAnimationRepeat(anim: Animator) {
        when (type) {
            9 -> {
                super.onAnimationRepeat(anim)
                (target as ThemeLoadingJumpView).position++
            }
            else -> super.onAnimationRepeat(anim)
        }
    }

    override fun onAnimationEnd(anim: Animator) {
        when (type) {
            4 -> {
                (target as SwipeTouchLayout).isAnimating = false
            }
            5 -> {
                // Clears the flag and detaches the ripple view, then releases its bitmap and
                // resets its path, so a finished ripple keeps no drawing resources.
                val target = target as RippleAnimation
                target.animating = false
                target.container.removeView(target)
                target.bitmap?.recycle()
                target.bitmap = null
                target.path.reset()
            }
            8 -> (target as DragDismissLayout).animating = false
            else -> super.onAnimationEnd(anim)
        }
    }
}
