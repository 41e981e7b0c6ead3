/*
 * Updates GrowthAppActivity's flags when a sheet animation ends: isExiting is always cleared, mode
 * 0 marks the sheet as auto-shown, and any other mode clears that mark and finishes the activity.
 */
package app.sheet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.caldazo.walkr.growth.GrowthAppActivity

class ActivityStateListener(val activity: GrowthAppActivity, val mode: Int) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                activity.isExiting = false
                activity.hasAutoShown = true
            }
            else -> {
                activity.isExiting = false
                activity.hasAutoShown = false
                activity.finish()
            }
        }
    }
}
