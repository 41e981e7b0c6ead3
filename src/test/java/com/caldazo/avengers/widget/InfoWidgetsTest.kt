/*
 * Runs under Robolectric, where ShadowAppWidgetManager.createWidget puts a provider through its
 * first update and getViewFor inflates the remote views it set, so the tests can click and read
 * them like ordinary views. The activities the taps start are read back from the application's
 * queue of started intents. Configuration screens are built as activities with a widget id extra.
 * Battery state and the temperature setting are put in place before a widget is created.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.BatteryManager
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import app.presenter.AppPrefs
import com.caldazo.avengers.R
import com.caldazo.avengers.battery.BatSwipeActivity
import com.caldazo.avengers.cpu.CpuSwipeActivity
import com.caldazo.avengers.memory.MemorySwipeActivity
import com.caldazo.avengers.widget.config.WidgetClock4x1SplitActivity
import com.caldazo.avengers.widget.config.WidgetInformation4x2BatActivity
import com.caldazo.avengers.widget.config.WidgetProgress1x2RamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The CPU, RAM and battery info widgets as the launcher places and taps them; the clock previews; the configuration screens' rows. */
@RunWith(RobolectricTestRunner::class)
class InfoWidgetsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Robolectric makes a new application for each test, so this shadow holds only the widgets
     * that test creates.
     */
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    @Test
    fun tapsOpenTheSwipePages() {
        val pages = listOf(
            widgets.createWidget(WidgetAngle1x1Cpu::class.java, R.layout.widget_home_ring) to CpuSwipeActivity::class.java,
            widgets.createWidget(WidgetDigitalProgress4x1Ram::class.java, R.layout.widget_home_progress) to MemorySwipeActivity::class.java,
            widgets.createWidget(WidgetInformation4x2Bat::class.java, R.layout.widget_home_info) to BatSwipeActivity::class.java)
        // nextStartedActivity takes each click's intent off the queue before the next click, so
        // every pair checks its own widget. A click that starts nothing leaves null, and the test
        // fails there.
        for ((id, page) in pages) {
            widgets.getViewFor(id).findViewById<View>(R.id.wd_root).performClick()
            assertEquals(page.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun temperaturesFollowTheUnitSetting() {
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 300 is 30.0 °C, and 30 × 9 / 5 +
        // 32 = 86 °F. A sticky broadcast stays held after sending, so a receiver registered later
        // still gets it.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
            .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100))
        // commit writes at once rather than in the background, so Fahrenheit is set before the
        // widget is created below.
        AppPrefs.prefs!!.edit().putBoolean("key_temp_celsius", false).commit()
        val id = widgets.createWidget(WidgetInformation4x2Bat::class.java, R.layout.widget_home_info)
        val temp = widgets.getViewFor(id).findViewById<TextView>(R.id.wd_temp).text.toString()
        // Only the end is checked, so the label before the colon may vary. The message shows the
        // whole text on failure.
        assertTrue(temp, temp.endsWith(": 86°F"))
    }

    @Test
    fun clockPreviewShowsTheTime() {
        val screen = Robolectric.buildActivity(WidgetClock4x1SplitActivity::class.java,
            Intent(app, WidgetClock4x1SplitActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get()
        val now = System.currentTimeMillis()
        // "HH" gives 00 to 23 and "hh" gives 01 to 12, so 15:00 is expected as "15" or "03", by
        // the emulated device's 24-hour setting.
        val hour = if (DateFormat.is24HourFormat(app)) "HH" else "hh"
        assertEquals(DateFormat.format(hour, now).toString(), screen.findViewById<TextView>(R.id.clock_text_1).text.toString())
        assertEquals(DateFormat.format("EEE", now).toString(), screen.findViewById<TextView>(R.id.clock_text_4).text.toString())
    }

    @Test
    fun configScreensHideTheRowsTheyDoNotOffer() {
        // Each screen is paired with the row it must leave GONE.
        val rows = listOf(WidgetInformation4x2BatActivity::class.java to R.id.panel_dark_mode,
            WidgetProgress1x2RamActivity::class.java to R.id.panel_theme)
        for ((screen, row) in rows) {
            val shown = Robolectric.buildActivity(screen, Intent(app, screen).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8)).setup().get()
            assertEquals(View.GONE, shown.findViewById<View>(row).visibility)
        }
    }
}
