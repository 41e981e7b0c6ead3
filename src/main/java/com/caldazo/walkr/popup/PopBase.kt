/*
 * Shows a subclass's layout in a rounded card, beside the view that opened it, on a full-window
 * layer added to the activity's decor view. show builds the card, inflates the layout, attaches
 * the layer, calls onInflated, positions the card and fades in. dismiss fades out, detaches the
 * layer and then runs dismissListener. The layer's own click dismisses, the card swallows its own
 * taps, and a back callback registered by show dismisses as well.
 */
package com.caldazo.walkr.popup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import app.state.ThemeManager
import app.util.ViewUtils

/**
 * A popup card shown over the activity, next to the view that opened it. It is attached to the
 * activity's decor view; a tap outside the card or back closes it.
 */
abstract class PopBase(context: Context?) : FrameLayout(context!!) {

    companion object {
        const val CALLBACK = 0
    }

    /** Runs once the popup has been removed. */
    var dismissListener: () -> Unit = {}

    /** The card that holds the popup's layout. */
    val content: FrameLayout = FrameLayout(context!!)

    /**
     * Set by show; while it is null, updateLayout does nothing.
     */
    private var anchor: View? = null
    /**
     * Set on the first dismiss and never cleared, so a tap outside plus a back press run the fade,
     * the removal and dismissListener only once.
     */
    private var dismissing = false

    /**
     * Disabled by dismiss, so later back presses go on to the activity.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dismiss()
        }
    }

    abstract fun getLayoutId(): Int

    /** Called once the layout is inflated into the card. */
    open fun onInflated() {}

    open fun getCornerRadius(): Int = ViewUtils.toPixelSize(1, 16)

    /** Width of the card; wrap content by default. */
    open fun getPopupWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** The decor view the popup is attached to (the popup itself before it is shown). */
    override fun getRootView(): ViewGroup = super.getRootView() as ViewGroup

    fun show(activity: FragmentActivity, anchor: View) {
        this.anchor = anchor
        val decorView = activity.window.decorView as ViewGroup
        content.background = GradientDrawable().apply {
            setColor(ThemeManager.cardColor)
            cornerRadius = getCornerRadius()
        }
        content.elevation = ViewUtils.toPixelSize(1, 8).toFloat()
        // A clickable card consumes taps on it, so only taps outside it reach the layer's dismiss
        // listener.
        content.isClickable = true
        addView(content, LayoutParams(getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT))
        LayoutInflater.from(context).inflate(getLayoutId(), content, true)
        setOnClickListener { dismiss() }
        // Filling the whole decor view lets the layer catch every tap outside the card.
        decorView.addView(
            this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Runs after the layer is in the window, so subclasses can find their views in an attached
        // hierarchy.
        onInflated()
        updateLayout()
        alpha = 0f
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(200).start()
        activity.onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    /**
     * Places the card under its anchor, or above it when there is no room below, kept inside the
     * screen.
     */
    fun updateLayout() {
        val anchorView = anchor ?: return
        // Posted so it runs after the next layout pass; before that, the layer and the card still
        // measure 0.
        post {
            val location = IntArray(2)
            anchorView.getLocationInWindow(location)
            val margin = ViewUtils.toPixelSize(1, 8)
            // The card's left edge stays between margin and width − card width − margin. For
            // example, a 1080 px layer, a 600 px card and a 24 px margin give 456, so an anchor at
            // x 700 puts the card at 456. A card too wide to fit has maxX raised to margin and
            // starts at margin.
            val maxX = (width - content.width - margin).coerceAtLeast(margin)
            content.x = location[0].toFloat().coerceIn(margin.toFloat(), maxX.toFloat())
            val below = location[1] + anchorView.height
            // Take a 2000 px layer, an anchor ending at 1700 and a 400 px card with a 24 px
            // margin: they need 2124, so the card goes above the anchor. Its top is then anchor
            // top − 400, but never less than margin.
            content.y = if (below + content.height + margin <= height) {
                below.toFloat()
            } else {
                (location[1] - content.height).coerceAtLeast(margin).toFloat()
            }
        }
    }

    fun dismiss() {
        if (dismissing) return
        dismissing = true
        onBackPressedCallback.isEnabled = false
        // Fades from the current alpha, so a dismiss during the fade-in starts from where that
        // fade had reached.
        val animator = ObjectAnimator.ofFloat(this, "alpha", alpha, 0f).setDuration(200)
        animator.addListener(object : AnimatorListenerAdapter() {
            // If the layer was already detached, the removal is skipped and the listener still
            // runs.
            override fun onAnimationEnd(animation: Animator) {
                (parent as? ViewGroup)?.removeView(this@PopBase)
                dismissListener()
            }
        })
        animator.start()
    }
}
