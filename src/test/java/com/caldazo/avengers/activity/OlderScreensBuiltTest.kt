package com.caldazo.avengers.activity

import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.view.View
import app.presenter.AppPrefs
import com.caldazo.avengers.R
import com.caldazo.avengers.battery.BatterySaveManager
import com.caldazo.walkr.notification.NotificationBatteryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The older screens that were left out of the build, started by their intents as the host does. */
@RunWith(RobolectricTestRunner::class)
class OlderScreensBuiltTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

    @Test
    fun batteryNotificationRestoreBringsBackTheSettingsAndCloses() {
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
            Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        AppPrefs.prefs!!.edit().putBoolean("OLD_BRIGHTNESS_AUTO", true).putInt("OLD_TIME_OUT", 45).commit()
        BatterySaveManager.saverSwitch = true
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)

        val controller = Robolectric.buildActivity(NotificationBatteryActivity::class.java,
            Intent(app, NotificationBatteryActivity::class.java)).setup()
        idle(400)
        controller.get().findViewById<View>(R.id.restore_btn).performClick()
        idle(400)

        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
            Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE))
        assertEquals(45_000, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT))
        assertFalse(BatterySaveManager.saverSwitch)
        assertTrue(controller.get().isFinishing)
    }
}
