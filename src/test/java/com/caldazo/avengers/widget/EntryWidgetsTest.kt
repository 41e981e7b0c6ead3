/*
 * Places entry widgets through the shadow AppWidgetManager and taps their cells with tap(). tap()
 * clicks a view, takes the last broadcast the app sent and hands it to a new provider instance.
 * Each test then reads what the provider did: the settings action it started, the permission
 * screen it asked for, the auto-rotate setting, the torch mode and state text, or the entry a
 * combine slot opens. allowWriteSettings sets the WRITE_SETTINGS app op for the app's own uid and
 * package, and the rotate test switches it between ignored and allowed.
 */
package com.caldazo.avengers.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.presenter.AppPrefs
import com.caldazo.avengers.R
import com.caldazo.walkr.view.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import android.app.AppOpsManager
import android.os.Process

/**
 * The entry widgets as the launcher places them; a tap sends the widget's own broadcast, which
 * is handed to the manifest's receiver.
 */
@RunWith(RobolectricTestRunner::class)
class EntryWidgetsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    /** Clicks [cell] of the widget's view and delivers the broadcast it sent to [provider]. */
    private fun tap(id: Int, cell: Int, provider: android.appwidget.AppWidgetProvider) {
        widgets.getViewFor(id).findViewById<View>(cell).performClick()
        // The click only records the broadcast, so last() picks the one this click just sent. It
        // throws if nothing was sent.
        val sent = shadowOf(app).broadcastIntents.last()
        // The intent is delivered by hand on the test thread, so the provider's work is done once
        // this call returns.
        provider.onReceive(app, sent)
    }

    @Test
    fun entryTapsOpenTheirSettings() {
        val wifi = widgets.createWidget(WidgetEntry1x1Wifi::class.java, R.layout.widget_home_entry)
        tap(wifi, R.id.wd_root, WidgetEntry1x1Wifi())
        // nextStartedActivity removes the intent it returns, so the Bluetooth check below sees
        // only the start from its own tap.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)

        val bt = widgets.createWidget(WidgetEntry2x1Bluetooth::class.java, R.layout.widget_home_entry2)
        tap(bt, R.id.wd_root, WidgetEntry2x1Bluetooth())
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun rotateAsksForTheGrantThenFlipsAutoRotate() {
        val id = widgets.createWidget(WidgetEntry1x1Rotate::class.java, R.layout.widget_home_entry)
        // With the op ignored, the tap starts PermissionActivity and passes the write-settings
        // action as permission_name.
        allowWriteSettings(false)
        tap(id, R.id.wd_root, WidgetEntry1x1Rotate())
        val asked = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, asked.component!!.className)
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getStringExtra("permission_name"))

        allowWriteSettings(true)
        // Starting from 0 makes the expected flip 0 to 1. The read below defaults to 0, so a
        // missing write fails.
        Settings.System.putInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        tap(id, R.id.wd_root, WidgetEntry1x1Rotate())
        assertEquals(1, Settings.System.getInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0))
    }

    @Test
    fun torchTapTurnsTheTorchOnAndTheWidgetSaysSo() {
        val cameras = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        val id = widgets.createWidget(WidgetEntry2x1Torch::class.java, R.layout.widget_home_entry2)
        // The torch state is read first, so the test holds whether it starts on or off. The tap
        // must produce the opposite torch mode and the matching text; for example, off before
        // means torch on and wd_state_on.
        val before = WidgetUpdater.torchOn
        tap(id, R.id.wd_root, WidgetEntry2x1Torch())
        assertEquals(!before, shadowOf(cameras).getTorchMode("0"))
        val state = widgets.getViewFor(id).findViewById<TextView>(R.id.wd_value).text.toString()
        assertEquals(app.getString(if (before) R.string.wd_state_off else R.string.wd_state_on), state)
    }

    @Test
    fun combineSlotsOpenTheDefaultOrTheChosenEntry() {
        val id = widgets.createWidget(WidgetEntry4x1Combine::class.java, R.layout.widget_home_combine)
        // Slot 2 keeps its default, Wi-Fi.
        tap(id, R.id.wd_cell_2, WidgetEntry4x1Combine())
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // Slot 1 set to location on the configuration screen.
        AppPrefs.prefs!!.edit().putString("widget_combine_entry_1", "widget_entry_location").commit()
        tap(id, R.id.wd_cell_1, WidgetEntry4x1Combine())
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    private fun allowWriteSettings(allowed: Boolean) {
        // Sets the mode for this process's uid together with the app's package name, which is the
        // pair an app-op check for this app is made against.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
            app.packageName, if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED)
    }
}
