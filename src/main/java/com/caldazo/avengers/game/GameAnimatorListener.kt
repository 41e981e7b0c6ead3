/*
 * Handles animation end and cancel callbacks for several kinds of view, chosen by an integer mode
 * and cast to the type that mode expects. Modes 1 and 2 detach a popup or sheet from its root view
 * and then call its dismiss listener. Mode 3 refreshes a progress bar's rects. On end, mode 0
 * shows a dot and starts its pulse, and any mode above 3 reselects the current tab of a
 * ScrollTabLayout.
 */
package com.caldazo.avengers.game

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import app.locale.AnimatorAdapter
import com.caldazo.avengers.view.MovingDotView
import com.caldazo.walkr.popup.PopBase
import com.caldazo.walkr.sheet.SheetBase
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.view.tab.ScrollTabLayout

class GameAnimatorListener : AnimatorAdapter {
    val view: View
    /**
     * Must match the view's class, since a mismatched mode throws a ClassCastException inside the
     * callback.
     */
    val mode: Int

    constructor(view: View, mode: Int) {
        this.view = view
        this.mode = mode
    }

    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            1 -> (view as PopBase).apply {
                rootView.removeView(this)
                dismissListener.invoke()
            }
            2 -> (view as SheetBase).apply {
                (rootView as ViewGroup).removeView(this)
                dismissListener.invoke()
            }
            3 -> (view as ThemeProgressbar).apply {
                updateRects()
            }
            // A mode 4 cancel does nothing, but a mode 4 end falls through to the else branch and
            // treats the view as a ScrollTabLayout.
            4 -> {
            }
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> (view as MovingDotView).apply {
                visibility = View.VISIBLE
                startPulse()
            }
            1 -> (view as PopBase).apply {
                rootView.removeView(this)
                dismissListener.invoke()
            }
            2 -> (view as SheetBase).apply {
                (rootView as ViewGroup).removeView(this)
                dismissListener.invoke()
            }
            3 -> (view as ThemeProgressbar).apply {
                updateRects()
                invalidate()
            }
            else -> (view as ScrollTabLayout).apply {
                ScrollTabLayout.selectTab(this, selectedIndex)
            }
        }
    }
}
