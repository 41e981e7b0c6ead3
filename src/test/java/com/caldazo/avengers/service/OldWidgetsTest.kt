/*
 * Places three legacy widgets through the shadow AppWidgetManager, one at a time. For each, it
 * waits until the root view has a click listener, taps it and checks which activity was started.
 * Each case pairs a provider class with its layout and the activity its tap should open.
 */
package com.caldazo.avengers.service

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.view.View
import com.caldazo.avengers.R
import com.caldazo.avengers.activity.BatSaveActivity
import com.caldazo.avengers.activity.CpuCoolActivity
import com.caldazo.boat.activity.RamBoostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The older widgets drawn by RemoteViewHelper; a tap on each opens its screen. */
@RunWith(RobolectricTestRunner::class)
class OldWidgetsTest {

    @Test
    fun miniAndSmallWidgetsOpenTheirScreens() {
        val cases = listOf<Triple<Class<out AppWidgetProvider>, Int, Class<*>>>(
            Triple(WidgetCpuMini::class.java, R.layout.widget_mini, CpuCoolActivity::class.java),
            Triple(WidgetRamMini::class.java, R.layout.widget_mini, RamBoostActivity::class.java),
            Triple(WidgetBatSmall::class.java, R.layout.widget_small, BatSaveActivity::class.java))
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        for ((provider, layout, screen) in cases) {
            val id = widgets.createWidget(provider, layout)
            // The views are built off the main thread and pushed when ready.
            var root: View? = null
            // Polls up to 200 times, idling the main looper and sleeping 25 ms between tries,
            // about 5 s in all. The real sleep gives the background work time to finish before the
            // next check.
            for (i in 0 until 200) {
                ShadowLooper.idleMainLooper()
                root = widgets.getViewFor(id).findViewById<View>(R.id.root)
                if (root.hasOnClickListeners()) break
                Thread.sleep(25)
            }
            // If every poll ran without finding a listener, the test fails and names the provider.
            if (!root!!.hasOnClickListeners()) fail("${provider.simpleName} was not drawn")
            root.performClick()
            // nextStartedActivity removes the intent it returns, so each case reads only the start
            // caused by its own tap.
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }
}
