package com.caldazo.walkr.sheet

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.d_2
import androidx.core.view.k0_2
import androidx.core.view.o_2
import androidx.fragment.app.FragmentActivity
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.google.android.play.core.review.ReviewInfo
import tasks.ListenerEntry
import tasks.ResultTask
import tasks.TaskCompleteListener
import tasks.TaskExecutorHolder
import app.lifecycle.DensityUtil
import java.util.ArrayDeque

/**
 * Plays two roles: it completes the review-info task, and it listens for window insets. What owner
 * and target hold depends on which role is being used.
 */
class SheetReviewListener(val owner: KeyEvent.Callback?, val target: Any?) : o_2, TaskCompleteListener {
    override fun onComplete(task: ResultTask) {
        // If the task fails, nothing is launched.
        if (task.isSuccessful()) {
            val activity: Activity = owner as FragmentActivity
            // The review flow is not started on an activity that is finishing or already
            // destroyed.
            if (!activity.isDestroyed && !activity.isFinishing) {
                val reviewInfo = task.getResult() as ReviewInfo
                val flow = (target as com.google.android.play.core.review.b).a(activity, reviewInfo)
                val listener = d_2()
                val executor = TaskExecutorHolder.executor
                val entry = ListenerEntry(executor, listener)
                // queue the listener on the review flow, then dispatch
                val queue = flow.listeners
                // The entry queue is created lazily, so creating it and adding to it happen under
                // the same lock. Otherwise a concurrent registration could be lost.
                synchronized(queue.lock) {
                    if (queue.entries == null) {
                        queue.entries = ArrayDeque<ListenerEntry>()
                    }
                    @Suppress("UNCHECKED_CAST")
                    (queue.entries as ArrayDeque<ListenerEntry>).add(entry)
                }
                // Dispatch happens after the lock is released.
                flow.notifyListeners()
            }
        }
    }

    override fun m(v: View, insets: k0_2): k0_2 {
        // in portrait, keep the container above the system bars
        if ((owner as SheetBase).resources.configuration.orientation == 1) {
            val inset = insets.a
            val barinsets = inset.f(7)
            val reviewContainer: View = target as ThemeRectRelativeLayout
            (reviewContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = barinsets.bottom + DensityUtil.DP2PX
                reviewContainer.layoutParams = this
            }
        }
        // The insets are returned unconsumed so that child views still receive them.
        return insets
    }
}
