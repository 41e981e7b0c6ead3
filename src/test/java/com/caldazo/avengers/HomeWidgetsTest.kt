/*
 * Places widgets through Robolectric's AppWidgetManager shadow, calls the refresh directly on the
 * test thread and reads back the views the shadow holds for each widget id. The last step sends a
 * click broadcast to a new provider instance and reads which activity was started.
 */
package com.caldazo.avengers

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.ImageView
import app.callbacks.ActionRunnable
import com.caldazo.avengers.sensor.SensorActivity
import com.caldazo.avengers.widget.WidgetCombine
import com.caldazo.avengers.widget.WidgetEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows

/**
 * The combined and entry widgets, refreshed by ActionRunnable(6) as MarvelApp posts it, and
 * their clicks as the launcher delivers them.
 */
@RunWith(RobolectricTestRunner::class)
class HomeWidgetsTest {

    @Test
    fun refreshWithoutWidgetsDoesNothing() {
        // There is no assertion: the test passes as long as run throws nothing.
        val app = RuntimeEnvironment.getApplication()
        // No widget is placed: the refresh finds no ids and returns.
        ActionRunnable(6, app).run()
    }

    @Test
    fun refreshDrawsTheTilesAndClicksOpenScreens() {
        val app = RuntimeEnvironment.getApplication()
        val shadow = Shadows.shadowOf(AppWidgetManager.getInstance(app))
        // Each createWidget call makes a new widget id bound to that provider and inflates the
        // given layout for it.
        val large = shadow.createWidget(WidgetCombine::class.java, R.layout.widget_combine_large)
        val small = shadow.createWidget(WidgetEntry::class.java, R.layout.widget_combine_small)

        ActionRunnable(6, app).run()

        val largeView = shadow.getViewFor(large)
        // Only that a drawable is present is checked, not what it shows.
        assertNotNull(largeView.findViewById<ImageView>(R.id.tile_wifi_icon).drawable)
        assertNotNull(largeView.findViewById<ImageView>(R.id.tile_storage_total_value).drawable)
        assertNotNull(largeView.findViewById<ImageView>(R.id.tile_time_weekday).drawable)
        val smallView = shadow.getViewFor(small)
        assertNotNull(smallView.findViewById<ImageView>(R.id.tile_setting_icon).drawable)

        WidgetCombine().onReceive(app, Intent(app, WidgetCombine::class.java).setAction("click_sensor"))
        // nextStartedActivity removes the oldest started intent from the shadow's queue; if
        // nothing was started, the next line fails with a NullPointerException.
        val started = Shadows.shadowOf(app).nextStartedActivity
        assertEquals(SensorActivity::class.java.name, started.component!!.className)
    }
}
