/*
 * Builds and drives the floating home entry: a collapsed view with two eye views that expands into
 * a set of eight shortcut slots. createView inflates the layout, fills each slot icon from
 * AppPrefs and wires taps to FloatingEntryClickListener. It then starts a timed cycle on a
 * main-thread handler that it shares with those listeners. animateVisibility cross-fades between
 * the expand button and the slot list while animating the list's size. FloatingSwitchListener
 * clears the animating flag when that finishes and, after a collapse, calls blinkEyes, which posts
 * the next WindowRunnable.
 */
package com.caldazo.avengers.floating.window

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import animation2.FloatingTheme
import animation2.ViewSizeAnimatorListener
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import app.presenter.AppPrefs

class FloatingHomeEntry : FloatingView2 {
    override fun getTitle() = "key_floating_home_entry"

    override fun release() {
    }

    /**
     * Main-looper handler used by this class and by every FloatingEntryClickListener; a
     * removeCallbacksAndMessages(null) from either side cancels all runnables queued by both.
     */
    val handler = Handler(Looper.getMainLooper())
    lateinit var view: View
    /**
     * Set at the start of animateVisibility and cleared by FloatingSwitchListener in
     * onAnimationEnd; while true, further toggles are ignored.
     */
    var animating = false
    /**
     * Width of the slot list captured on the first toggle; it stays 0 and is re-read for as long
     * as the list measures 0.
     */
    var eyeWidth = 0
    private lateinit var lEye: View
    private lateinit var rEye: View
    /**
     * One listener serves all eight slots, since each slot view carries its own position in its
     * tag.
     */
    private val clickListener = FloatingEntryClickListener(this, 0)

    override fun createView(context: Context): View {
        view = LayoutInflater.from(context).inflate(R.layout.layout_floating_home_entry, null)
        FloatingTheme.applyHomeEntryColors(view)
        lEye = view.findViewById(R.id.eye_left)
        rEye = view.findViewById(R.id.eye_right)

        // Slot icons; the entry index 5 is not shown here
        view.findViewById<ThemeIcon>(R.id.home_item_1_icon).setImageResId(AppPrefs.getEntryIconRes(context, 1))
        view.findViewById<ThemeIcon>(R.id.home_item_2_icon).setImageResId(AppPrefs.getEntryIconRes(context, 2))
        view.findViewById<ThemeIcon>(R.id.home_item_3_icon).setImageResId(AppPrefs.getEntryIconRes(context, 3))
        view.findViewById<ThemeIcon>(R.id.home_item_4_icon).setImageResId(AppPrefs.getEntryIconRes(context, 4))
        view.findViewById<ThemeIcon>(R.id.home_item_5_icon).setImageResId(AppPrefs.getEntryIconRes(context, 6))
        view.findViewById<ThemeIcon>(R.id.home_item_6_icon).setImageResId(AppPrefs.getEntryIconRes(context, 7))
        view.findViewById<ThemeIcon>(R.id.home_item_7_icon).setImageResId(AppPrefs.getEntryIconRes(context, 8))
        view.findViewById<ThemeIcon>(R.id.home_item_8_icon).setImageResId(AppPrefs.getEntryIconRes(context, 9))
        view.findViewById<View>(R.id.home_item_1).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.home_item_2).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.home_item_3).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.home_item_4).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.home_item_5).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.home_item_6).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.home_item_7).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.home_item_8).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.home_expand).setOnClickListener(FloatingEntryClickListener(this, 1))
        view.findViewById<View>(R.id.home_collapse).setOnClickListener(FloatingEntryClickListener(this, 2))

        // Queues the first runnable, with code 1, 2.5 s after the view is created.
        handler.postDelayed(WindowRunnable(this, 1), 2500)
        return view
    }

    fun blinkEyes() {
        // Clearing first leaves only the 10 s runnable from this call pending and drops anything a
        // tap had queued.
        handler.removeCallbacksAndMessages(null)
        // Each eye squashes vertically to 30% and back twice within the 600 ms set below.
        val animator1 = ObjectAnimator.ofFloat(lEye, "scaleY", 1f, 0.3f, 1f, 0.3f, 1f)
        val animator2 = ObjectAnimator.ofFloat(rEye, "scaleY", 1f, 0.3f, 1f, 0.3f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 600
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.play(animator1).with(animator2)
        animatorSet.start()
        handler.postDelayed(WindowRunnable(this, 0), 10_000L)
    }

    fun animateVisibility(show: Boolean) {
        if (animating) return
        animating = true
        val firstView = view.findViewById<View>(R.id.home_expand)
        val secondView = view.findViewById<View>(R.id.home_list_content)
        // The first non-zero measurement is kept, so later calls reuse it instead of reading the
        // list's width again after it has been animated.
        if (eyeWidth == 0) {
            eyeWidth = secondView.measuredWidth
        }
        val animator1 = ObjectAnimator.ofFloat(firstView, "alpha",
            if (show) 1f else 0f, if (show) 0f else 1f)
        val animator2 = ObjectAnimator.ofFloat(secondView, "alpha",
            if (show) 0f else 1f, if (show) 1f else 0f)
        // Runs from 0 to eyeWidth when showing and back to 0 when hiding; for a 240 px list that
        // is 0→240 or 240→0, with each value fed to ViewSizeAnimatorListener for the list.
        val animator3 = ValueAnimator.ofInt(if (show) 0 else eyeWidth, if (show) eyeWidth else 0)
        animator3.addUpdateListener(ViewSizeAnimatorListener(secondView, 2))
        // Mode 1 makes the switch listener cast its owner to FloatingHomeEntry, clear this
        // instance's animating flag and blink after a collapse.
        animator3.addListener(FloatingSwitchListener(firstView, secondView, this, show, 1))
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animator1, animator2, animator3)
        animatorSet.duration = 400
        animatorSet.start()
    }

    /**
     * The parameter is the tapped slot, not this.view. It must be a ViewGroup whose first child is
     * the ThemeIcon and whose tag holds the slot position, which is passed straight to AppPrefs.
     */
    fun updateIcon(view: View) {
        val vg = view as ViewGroup
        val icon = vg.getChildAt(0) as ThemeIcon
        val position = (vg.tag as String).toInt()
        icon.setImageResId(AppPrefs.getEntryIconRes(this.view.context, position))
    }

}
