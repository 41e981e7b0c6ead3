package com.caldazo.avengers.activity

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.avengers.R
import com.caldazo.avengers.battery.BatterySaveManager
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.avengers.manager.BatSaveManager
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.walkr.util.FileUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The older clean, battery saver and settings screens opened by their intents, as a new user finds them. */
@RunWith(RobolectricTestRunner::class)
class OldScreensFixesTest {

    @Test
    fun cleanScreensScanWhenOpenedBeforeAnyScan() {
        val app = RuntimeEnvironment.getApplication()
        val junk = File(FileUtils.getStoragePaths(app)[0], "junk.log")
        junk.parentFile!!.mkdirs()
        junk.writeBytes(ByteArray(2048))
        val info = Robolectric.buildActivity(RomCleanAppInfoActivity::class.java,
            Intent(app, RomCleanAppInfoActivity::class.java).putExtra("garbage_type", 1)).setup().get()
        val row = rowWith(info, R.id.garbage_name, "junk.log")
        assertEquals(DisplayFormatter.formatCapacity(2048), row.findViewById<TextView>(R.id.garbage_size).text.toString())
        assertEquals(DisplayFormatter.formatSize(2048), info.findViewById<TextView>(R.id.size_text).text.toString())

        CleanManager.state = CleanManager.State.INIT
        val clean = Robolectric.buildActivity(CleanActivity::class.java).setup().get()
        waitFor { CleanManager.state == CleanManager.State.SCANNED }
        assertEquals(DisplayFormatter.formatSize(CleanManager.totalSize),
            clean.findViewById<TextView>(R.id.rom_size).text.toString())
    }

    @Test
    fun batterySaverModeTapAppliesThatMode() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
            Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 120000)
        val activity = Robolectric.buildActivity(BatSaveActivity::class.java).setup().get()
        rowWith(activity, R.id.bat_save_title, activity.getString(R.string.bat_save_1041_title)).performClick()
        waitFor { Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT) == 30000 }
        assertEquals("SAVER_MODE_CLASSIC", BatSaveManager.getSaverMode())
        assertTrue(BatSaveManager.getSaverSwitch())
        // The saver state lives in process-wide objects: turned off again for the other tests.
        BatSaveManager.setSaverSwitch(false)
        waitFor { !BatterySaveManager.saverSwitch }
    }

    @Test
    fun settingsRowsOpenTheirScreens() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertOpens(settings, R.string.setting_color_title, ColorActivity::class.java)
        assertOpens(settings, R.string.setting_whitelist_title, WhistListActivity::class.java)
        val game = Robolectric.buildActivity(GameSettingActivity::class.java).setup().get()
        assertOpens(game, R.string.setting_color_title, ColorActivity::class.java)
        assertOpens(game, R.string.setting_style_title, StyleActivity::class.java)
    }

    private fun assertOpens(activity: Activity, title: Int, screen: Class<*>) {
        rowWith(activity, R.id.setting_title, activity.getString(title)).performClick()
        assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The laid-out list row whose [textId] view shows [text], waiting for the list to fill. */
    private fun rowWith(activity: Activity, textId: Int, text: String): View {
        var found: View? = null
        waitFor {
            val list = lists(activity.window.decorView).firstOrNull() ?: return@waitFor false
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            found = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(textId)?.text?.toString() == text }
            found != null
        }
        return found!!
    }

    private fun lists(v: View): List<RecyclerView> = when (v) {
        is RecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitFor(check: () -> Boolean) {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            if (check()) return
            Thread.sleep(25)
        }
        fail("condition not reached")
    }
}
