package app.callback

import R.p_2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import androidx.appcompat.widget.ActionBarOverlayLayout
import androidx.core.view.V_2

import com.caldazo.walkr.base.SwipeTouchLayout
import com.caldazo.walkr.theme.ThemeLoadingJumpView
import com.caldazo.walkr.view.RippleAnimation
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.textfield.n_2
import app.sheet.DragDismissLayout

/**
 * Each type expects its own target class, and the cast happens in the callback, so a target that
 * does not match its type fails with ClassCastException only when that event fires.
 */
class SwitchAnimatorListener(val type: Int, val target: Any?) : AnimatorListenerAdapter() {

    /**
     * Fixes the type at 3 and keeps the behavior as target. The child is not stored.
     */
    constructor(behavior: V_2, child: View) : this(3, behavior)

    override fun onAnimationStart(anim: Animator) {
        when (type) {
            3 -> (target as V_2).c()
            else -> super.onAnimationStart(anim)
        }
    }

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
            0 -> (target as HideBottomViewOnScrollBehavior).c = null
            1 -> {
                val target = target as p_2
                target.m()
                // Type 1 detaches itself after the first end, so a reused animator does not call
                // m() again.
                anim.removeListener(this)
            }
            2 -> {
                val target = target as ActionBarOverlayLayout
                target.y = null
                target.m = false
            }
            3 -> (target as V_2).a()
            4 -> {
                (target as SwipeTouchLayout).isAnimating = false
            }
            5 -> {
                val target = target as RippleAnimation
                target.animating = false
                // The view is removed before its bitmap is recycled. Setting the bitmap to null
                // afterwards means a second end never recycles it twice.
                target.container.removeView(target)
                target.bitmap?.recycle()
                target.bitmap = null
                target.path.reset()
            }
            6 -> {
                super.onAnimationEnd(anim)
                val target = target as com.google.android.material.slider.c_2
                throw NullPointerException()
            }
            7 -> {
                val target = target as n_2
                // The checked state is copied from m before s starts.
                target.c.isChecked = target.m
                target.s.start()
            }
            8 -> (target as DragDismissLayout).animating = false
            else -> super.onAnimationEnd(anim)
        }
    }

    /**
     * The platform calls onAnimationEnd after onAnimationCancel, so for type 2 this reset runs
     * twice and must stay harmless to repeat. For type 3, b() runs and then a().
     */
    override fun onAnimationCancel(anim: Animator) {
        when (type) {
            2 -> {
                val target = target as ActionBarOverlayLayout
                target.y = null
                target.m = false
            }
            3 -> (target as V_2).b()
            else -> super.onAnimationCancel(anim)
        }
    }
}
