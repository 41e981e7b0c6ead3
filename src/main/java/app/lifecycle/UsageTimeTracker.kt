/*
 * Adds foreground time to the "key_use_minutes" preference, using the shared Ref.LongRef as the
 * resume timestamp. Resume stores the current time. Pause turns the elapsed span into whole
 * minutes, adds it to the stored total and then zeroes the timestamp.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.presenter.AppPrefs
import app.util.ViewUtils
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class UsageTimeTracker(private val resumeTimeMillis: Ref.LongRef) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        resumeTimeMillis.element = System.currentTimeMillis()
    }

    override fun onActivityPaused(activity: Activity) {
        // Zero means no resume was recorded, so a pause without a matching resume adds nothing.
        if (resumeTimeMillis.element > 0) {
            val minutes =
                (System.currentTimeMillis() - resumeTimeMillis.element) / TimeUnit.MINUTES.toMillis(1L)
            // The integer division truncates, so 90 seconds counts as 1 minute and 59 seconds
            // counts as nothing. Spans of 720 minutes or more are not added.
            if (minutes in 1L..719L) {
                val used = AppPrefs.prefs?.getInt("key_use_minutes", 0) ?: 0
                AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "key_use_minutes", used + minutes.toInt()) }
            }
        }
        // The timestamp is cleared even when the span was not counted.
        resumeTimeMillis.element = 0L
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
