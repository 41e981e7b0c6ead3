/*
 * Plays two unrelated callback roles, and each role casts the untyped owner and target
 * differently. As a review-info completion listener it needs a FragmentActivity and a
 * ReviewManager. As an insets listener it needs a SheetBase and a ThemeRectRelativeLayout. Pairing
 * them wrongly for the role throws ClassCastException.
 */
package com.caldazo.walkr.sheet

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import app.lifecycle.DensityUtil

class SheetReviewListener(val owner: KeyEvent.Callback?, val target: Any?) : OnApplyWindowInsetsListener,
    OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val activity: Activity = owner as FragmentActivity
            // Launches the review flow only for a live activity. A failed task or a finishing or
            // destroyed activity is ignored.
            if (!activity.isDestroyed && !activity.isFinishing) {
                val reviewInfo = task.result
                val flow = (target as ReviewManager).launchReviewFlow(activity, reviewInfo)
                // The end of the review flow needs no handling.
                flow.addOnCompleteListener { }
            }
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // in portrait, keep the container above the system bars
        if ((owner as SheetBase).resources.configuration.orientation == 1) {
            val barinsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val reviewContainer: View = target as ThemeRectRelativeLayout
            (reviewContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Lifts the container by the bottom system-bar inset plus DensityUtil.DP2PX, so a
                // 48 px navigation bar gives 48 + DP2PX. Reassigning layoutParams requests a new
                // layout.
                bottomMargin = barinsets.bottom + DensityUtil.DP2PX
                reviewContainer.layoutParams = this
            }
        }
        // Returns the insets unconsumed, so other views still receive them.
        return insets
    }
}
