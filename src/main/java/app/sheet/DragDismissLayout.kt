/*
 * Lets the user drag GrowthAppActivity's recycler view down to dismiss it. Interception starts
 * only when the list is at its top, and the list then follows the finger. On release the layout
 * either hands the distance to exitWithAnimation or animates the list back.
 */
package app.sheet

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import app.callback.SwitchAnimatorListener
import com.caldazo.walkr.base.SwipeBackAnimatorUpdateListener
import com.caldazo.walkr.growth.GrowthAppActivity

class DragDismissLayout(val activity: GrowthAppActivity, context: Context) : FrameLayout(context, null, 0) {
    var downEvent: MotionEvent? = null
    var animating: Boolean = false
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * 120 dp in pixels; at density 3 that is 360 px.
     */
    val dismissDistance =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, Resources.getSystem().displayMetrics)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // canScrollVertically(-1) false means the list is at its top, so only then may a drag be
        // taken from it.
        if (!activity.getRecyclerView().canScrollVertically(-1)) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Copied because the framework reuses the event it passes in.
                    downEvent = MotionEvent.obtain(ev)
                }

                MotionEvent.ACTION_MOVE -> {
                    if (downEvent != null) {
                        val dy: Float = ev.rawY - downEvent!!.rawY
                        // Only a downward move past the slop is intercepted; upward moves stay
                        // with the list.
                        if (dy > touchSlop) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (animating) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val parent = activity.getRecyclerView()
                val maxDy = parent.height.toFloat()
                var dy: Float = event.rawY - downEvent!!.rawY
                // Clamped to 0..list height: with height 800, -20 becomes 0 and 900 becomes 800.
                dy = if (dy < 0f) 0f else if (dy > maxDy) maxDy else dy
                parent.translationY = dy
            }

            // With dismissDistance 360, releasing 400 px below the down point calls
            // exitWithAnimation(400); smaller drags spring back.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> if (event.rawY - downEvent!!.rawY > dismissDistance) {
                val dy = (event.rawY - downEvent!!.rawY).toInt()
                activity.exitWithAnimation(dy)
            } else if (!animating) {
                val parent = activity.getRecyclerView()
                val fromY = parent.translationY
                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.duration = 300
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.addUpdateListener(SwipeBackAnimatorUpdateListener(this, fromY, 1))
                animator.addListener(SwitchAnimatorListener(8, this))
                animator.start()
                // While set, onTouchEvent ignores every event.
                animating = true
            }
        }

        return true
    }
}
