package com.caldazo.walkr.base

import android.animation.Animator

/**
 * kind 0 means target is a BaseListActivity and any other value means a BaseListFragment; a
 * mismatched target fails the cast.
 */
class BaseListAnimatorListener(
    private val kind: Int,
    private val target: Any,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        if (kind == 0) {
            val baseListActivity = target as BaseListActivity
            // Nothing happens while isVisible already equals isEnableAnimator; otherwise isVisible is
            // set to match isEnableAnimator.
            if (baseListActivity.isVisible != baseListActivity.isEnableAnimator) {
                if (!baseListActivity.isEnableAnimator) {
                    baseListActivity.isVisible = false
                } else {
                    baseListActivity.isVisible = true
                }
            }
            return
        }
        val baseListFragment = target as BaseListFragment
        // The fragment follows the same rule: isLoaded is set to match isEnableAnimator whenever the
        // two differ.
        if (baseListFragment.isLoaded != baseListFragment.isEnableAnimator) {
            if (!baseListFragment.isEnableAnimator) {
                baseListFragment.isLoaded = false
            } else {
                baseListFragment.isLoaded = true
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
