/*
 * Runs one of eleven deferred actions chosen by the integer type, and casts data to the object
 * that action needs, so a wrong pairing of type and data fails with ClassCastException when it
 * runs. The cases cover clock and timer refreshes, swipe and exit animations, snapping a floating
 * window to the screen edge, home screen widget updates, an in-app review request, a popup menu
 * task and, for any other type, recreating an Activity.
 */
package app.callbacks

import android.animation.ValueAnimator
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.res.Configuration
import android.view.animation.DecelerateInterpolator
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import app.presenter.AppPrefs
import app.sheet.ActivityStateListener
import app.ui.WidgetRenderer
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.avengers.floating.view.FlipGroupView
import com.caldazo.avengers.floating.window.FloatingTimerDigital
import com.caldazo.avengers.widget.WidgetCombine
import com.caldazo.avengers.widget.WidgetEntry
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.base.SwipeAnimatorEndListener
import com.caldazo.walkr.base.ThemeAnimatorUpdateListener
import com.caldazo.walkr.base.SwipeAnimatorUpdateListener
import com.caldazo.walkr.growth.GrowthAppActivity
import com.caldazo.walkr.popup.PopMenuTask
import com.caldazo.walkr.sheet.SheetReviewListener
import com.caldazo.walkr.view.FloatingView
import com.caldazo.walkr.view.NumberPickerView
import com.google.android.play.core.review.ReviewManagerFactory
import theme.settings.DarkModeItemPresenter

class ActionRunnable(val type: Int, val data: Any) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val ftv = data as FlipClockView
                ftv.updateTime()
            }

            1 -> {
                val groupView = data as FlipGroupView
                groupView.staticIcon.imageResId = groupView.bottomIcon.imageResId
            }

            2 -> {
                val floatingTimerDigital = data as FloatingTimerDigital
                floatingTimerDigital.updateTime()
            }

            3 -> {
                val swipeActivity = data as SwipeActivity
                // The animating flag is set before the animator starts, so a repeat run while it
                // is still true returns without starting a second 400 ms animation.
                if (!swipeActivity.animating) {
                    swipeActivity.animating = true
                    val va: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
                    va.interpolator = DecelerateInterpolator()
                    va.duration = 400
                    // Portrait passes mode 0 to the update listener; landscape or an undefined
                    // orientation passes mode 1.
                    if (swipeActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        va.addUpdateListener(SwipeAnimatorUpdateListener(swipeActivity, 0))
                    } else {
                        va.addUpdateListener(SwipeAnimatorUpdateListener(swipeActivity, 1))
                    }
                    va.addListener(SwipeAnimatorEndListener(swipeActivity, 0))
                    va.start()
                }
            }

            4 -> {
                val floatingView = data as FloatingView
                floatingView.snapToEdge()
            }

            5 -> {
                val view = data as NumberPickerView
                val pos = view.pendingPosition
                // Only a position above zero is selected, so a pending position of 0 is never
                // applied here.
                if (pos > 0) {
                    view.selectItem(pos)
                }
            }

            6 -> {
                val context: Context = data as MarvelApp
                try {
                    val thisWidget = ComponentName(context.packageName, WidgetEntry::class.java.name)
                    val widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget)
                    // Each small widget instance is redrawn first, then each large one; any
                    // exception ends the work silently and skips the widgets that remain.
                    for (id in widgetIds) {
                        WidgetRenderer.updateSmallWidget(context, id)
                    }

                    val karuWidget = ComponentName(context.packageName, WidgetCombine::class.java.name)
                    val widgetIds2 = AppWidgetManager.getInstance(context).getAppWidgetIds(karuWidget)
                    for (id in widgetIds2) {
                        WidgetRenderer.updateLargeWidget(context, id)
                    }
                } catch (ignored: Exception) {

                }
            }

            7 -> {
                val grothActivity = data as GrowthAppActivity
                // Same guard as type 3, using isExiting, so a repeat run while it is set starts no
                // second exit animation.
                if (!grothActivity.isExiting) {
                    grothActivity.isExiting = true
                    val va = ValueAnimator.ofFloat(0f, 1f)
                    va.interpolator = DecelerateInterpolator()
                    va.duration = 400
                    va.addUpdateListener(ThemeAnimatorUpdateListener(grothActivity, 0, 3))
                    va.addListener(ActivityStateListener(grothActivity, 0))
                    va.start()
                }
            }

            8 -> {
                // The presenter cast and the activity lookup happen before the enabled check, so a
                // wrong data type throws even when reviews are off.
                val activity: FragmentActivity = (data as DarkModeItemPresenter).pContext.activity
                if (!AppPrefs.reviewEnabled) return
                val prefs = AppPrefs.prefs
                if (prefs?.getBoolean("key_review_shown", false) == true) return
                // Ask for a review only after enough launches or usage time
                if ((prefs?.getInt("key_launch_count", 0) ?: 0) < 10) {
                    val recent = prefs?.getInt("key_launch_count_7_days", 0) ?: 0
                    if (recent < 3) {
                        val min = prefs?.getInt("key_use_minutes", 0) ?: 0
                        if (min < 60) {
                            return
                        }
                    }
                }

                val manager = ReviewManagerFactory.create(activity.applicationContext ?: activity)
                // Without the Play Store the request fails, and the completion listener sees the
                // failed task.
                val flow = manager.requestReviewFlow()
                flow.addOnCompleteListener(SheetReviewListener(activity, manager))
            }

            9 -> (data as PopMenuTask).invoke()

            else -> {
                // A finishing Activity is left alone, so it is not recreated while it closes.
                val activity = data as Activity
                if (!activity.isFinishing) {
                    // From Android P on this is recreate(); before it, the support library's
                    // relaunch path, falling back to recreate().
                    ActivityCompat.recreate(activity)
                }
            }
        }
    }
}
