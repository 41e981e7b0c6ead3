/*
 * Lets the user drag a SwipeActivity's content downward to dismiss it. onInterceptTouchEvent
 * records the down event and claims the gesture once the finger moves down past the touch slop,
 * but only in portrait and while any visible list sits at its top. onTouchEvent then moves the
 * content with the finger and, on release, either asks the activity to animate closed or springs
 * the content back.
 */
package com.caldazo.walkr.base

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.SwitchAnimatorListener
import kotlin.math.max
import kotlin.math.min

class SwipeTouchLayout(val swipeActivity: SwipeActivity, context: SwipeActivity) : FrameLayout(context, null, 0) {

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Copy of the last ACTION_DOWN, the origin of every drag distance; while it is null
     * onTouchEvent refuses all events.
     */
    private var downEvent: MotionEvent? = null
    var isAnimating: Boolean = false
    /**
     * 120dp in pixels from the system display metrics; a release beyond this distance closes the
     * activity.
     */
    private val swipeThreshold: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        120f,
        Resources.getSystem().displayMetrics
    )

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Cleared at each new gesture before the early returns, so a gesture that starts in
        // landscape or on a scrolled list leaves it null.
        if (event.action == MotionEvent.ACTION_DOWN) downEvent = null
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false
        }

        // While the list is visible, intercept only when item 0 is fully visible and its top is
        // not above the list's padding, so a downward drag on a scrolled list scrolls it instead;
        // the layout manager must be a LinearLayoutManager or the cast throws.
        if (swipeActivity.getRecyclerView().visibility == View.VISIBLE) {
            val layoutManager: RecyclerView.LayoutManager? = swipeActivity.getRecyclerView().layoutManager
            val action: LinearLayoutManager = layoutManager as LinearLayoutManager
            val firstCompletelyVisibleItemPosition: Int = action.findFirstCompletelyVisibleItemPosition()
            val firstView: View? = action.findViewByPosition(firstCompletelyVisibleItemPosition)

            // Only handle swipe when the list is scrolled to its top
            if (firstCompletelyVisibleItemPosition == 0 &&
                (firstView == null || firstView.top >= swipeActivity.getRecyclerView().paddingTop)
            ) {
            } else {
                return false
            }
        }

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (downEvent != null) {
                    val rawY: Float = event.rawY
                    // Only downward movement beyond the slop is claimed; upward or small moves
                    // stay with the children.
                    if (rawY - downEvent!!.rawY > touchSlop) {
                        return true
                    }
                }
            }

            MotionEvent.ACTION_DOWN -> {
                downEvent = MotionEvent.obtain(event)
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isAnimating || downEvent == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Clamped between 0 and the content height; e.g. a 50px upward drag gives 0, and a
                // 2000px drag on 1500px content gives 1500.
                val offsetY = min(
                    max(
                        (event.rawY - downEvent!!.rawY), 0f
                    ),
                    (swipeActivity.getContentLayout().height).toFloat()
                )
                swipeActivity.getContentLayout().translationY = offsetY
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Uses the raw distance rather than the clamped translation; e.g. at density 3 the
                // threshold is 360px, so a 400px drag closes and a 300px drag springs back.
                if (event.rawY - downEvent!!.rawY > swipeThreshold) {
                    swipeActivity.animateClose((event.rawY - downEvent!!.rawY).toInt())
                } else if (!isAnimating) {
                    // The current offset becomes the start of the spring-back, so the return
                    // begins where the finger left the content.
                    val value: Float = swipeActivity.getContentLayout().translationY
                    val animator: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    animator.duration = 300
                    animator.interpolator = AccelerateDecelerateInterpolator()
                    animator.addUpdateListener(
                        SwipeBackAnimatorUpdateListener(
                            this, value, 0
                        )
                    )
                    animator.addListener(SwitchAnimatorListener(4, this))
                    animator.start()
                    // SwitchAnimatorListener clears this flag when the spring-back ends; until
                    // then further touches stay refused.
                    isAnimating = true
                }
                return true
            }
        }
        // Any other action is consumed as well, keeping the gesture in this layout.
        return true
    }
}
