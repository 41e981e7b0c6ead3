/*
 * Grants the write-settings app op and sets a known screen timeout, taps a mode row by its title,
 * then waits for the system setting and for the manager's saved mode and switch to change.
 */
package com.caldazo.avengers.activity

import android.app.AppOpsManager
import android.os.Process
import android.provider.Settings
import com.caldazo.avengers.Pages
import com.caldazo.avengers.R
import com.caldazo.avengers.battery.BatterySaveManager
import com.caldazo.avengers.manager.BatSaveManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The older battery saver screen, opened by its intent; a tap on a mode applies it. */
@RunWith(RobolectricTestRunner::class)
class OldBatterySaverTest {

    @Test
    fun batterySaverModeTapAppliesThatMode() {
        val app = RuntimeEnvironment.getApplication()
        // Settings.System.canWrite reads this app op, so it answers true for the screen.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
            Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // Starts from 120000 ms, two minutes, so the change to 30000 ms, thirty seconds, can be
        // seen.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 120000)
        val activity = Robolectric.buildActivity(BatSaveActivity::class.java).setup().get()
        Pages.row(activity.window.decorView, R.id.bat_save_title, activity.getString(R.string.bat_save_1041_title)).performClick()
        Pages.waitFor { Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT) == 30000 }
        assertEquals("SAVER_MODE_CLASSIC", BatSaveManager.getSaverMode())
        assertTrue(BatSaveManager.getSaverSwitch())
        // The saver state lives in process-wide objects: turned off again for the other tests.
        BatSaveManager.setSaverSwitch(false)
        // Polls the second manager's switch until it also reads off.
        Pages.waitFor { !BatterySaveManager.saverSwitch }
    }
}
