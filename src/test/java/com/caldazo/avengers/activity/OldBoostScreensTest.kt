/*
 * Each test starts one screen with Robolectric and, where needed, fakes the system state the
 * screen reads through shadows: running processes, app ops, storage volumes and stats, and
 * launcher apps. It then checks what the screen shows or saves after a tap.
 */
package com.caldazo.avengers.activity

import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.os.storage.StorageManager
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.Pages
import com.caldazo.avengers.R
import com.caldazo.walkr.util.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

/** The older RAM, whitelist, battery saver, colour and style screens, started by their intents. */
@RunWith(RobolectricTestRunner::class)
class OldBoostScreensTest {

    @Test
    fun whitelistRowTapPutsTheAppInAndOut() {
        val activity = Robolectric.buildActivity(WhistListActivity::class.java).setup().get()
        val list = Pages.filledList(activity.window.decorView, 2)
        // toSet takes a copy now, so later changes to the stored set do not alter the baseline.
        val before = PrefsHelper.getStringSet("KEY_CLEAN_WHITELIST").toSet()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The first tap adds exactly one entry, so the app in row 1 must start outside the
        // whitelist; the second tap brings the set back to the baseline.
        assertEquals(before.size + 1, PrefsHelper.getStringSet("KEY_CLEAN_WHITELIST").size)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(before, PrefsHelper.getStringSet("KEY_CLEAN_WHITELIST").toSet())
    }

    @Test
    fun runningAppsListsTheRunningProcesses() {
        val app = RuntimeEnvironment.getApplication()
        // One running process whose name and package list are the same package.
        val process = ActivityManager.RunningAppProcessInfo("com.example.running", 4242, arrayOf("com.example.running"))
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(process))
        val activity = Robolectric.buildActivity(RamRunningActivity::class.java).setup().get()
        // header, the running app, footer
        val list = Pages.filledList(activity.window.decorView, 3)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("com.example.running", row.findViewById<TextView>(R.id.app_name).text.toString())
    }

    @Test
    fun batterySaverListsTheFourModes() {
        val activity = Robolectric.buildActivity(BatSaveActivity::class.java).setup().get()
        // filledList waits for five adapter items before the first row is read.
        val list = Pages.filledList(activity.window.decorView, 5)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(activity.getString(R.string.bat_save_1042_title),
            first.findViewById<TextView>(R.id.bat_save_title).text.toString())
    }

    @Test
    fun styleTapSavesTheChosenStyle() {
        val activity = Robolectric.buildActivity(StyleActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.style_3).performClick()
        // Mode 0 is MODE_PRIVATE; after the tap on style_3, this file must hold 2 under
        // KEY_STYLE_INDEX.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.example.marvel", 0)
        assertEquals(2, prefs.getInt("KEY_STYLE_INDEX", -1))
    }

    @Test
    fun colourTapSavesThatCirclesColour() {
        val activity = Robolectric.buildActivity(ColorActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.color_3).performClick()
        // getColor(0) is read after each tap, so two different circles must store different
        // colours.
        val third = config.ColorConfig.getColor(0)
        activity.findViewById<View>(R.id.color_7).performClick()
        val seventh = config.ColorConfig.getColor(0)
        // A non-zero value shows that a colour was saved at all; different values show that each
        // tap saves its own colour.
        assertNotEquals(0, third)
        assertNotEquals(third, seventh)
    }

    /** In a sandbox of its own, as in a new process, so the scan reads the app list with the installed app in it. */
    @Test
    @Config(instrumentedPackages = ["com.caldazo.walkr.util"])
    fun romCleanOpenedUnscannedShowsItsOwnScan() {
        val app = RuntimeEnvironment.getApplication()
        // Storage stats of other packages need usage access, which is granted here through the app
        // op.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // A mounted internal volume gives the StorageStatsManager shadow a UUID to file the stats
        // under.
        val volume = StorageVolumeBuilder("internal", File("/storage/emulated/0"), "Internal", Process.myUserHandle(), "mounted").build()
        shadowOf(app.getSystemService(StorageManager::class.java)).addStorageVolume(volume)
        // 8 MiB of cache, 8,388,608 bytes, is shown as 8.0 with unit MB, as asserted below.
        shadowOf(app.getSystemService(StorageStatsManager::class.java)).addStorageStats(UUID.fromString(volume.uuid),
            "com.example.cached", Process.myUserHandle(), StorageStats().apply { cacheBytes = 8L * 1024 * 1024 })
        val main = ComponentName("com.example.cached", "com.example.cached.Main")
        // Registering a launcher activity makes com.example.cached appear as a launchable app, so
        // the scan includes it.
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        val activity = Robolectric.buildActivity(RomCleanActivity::class.java).setup().get()
        // One second in 20 ms rounds lets the scan come back from its background thread.
        Pages.idle(1000)
        assertEquals("8.0", activity.findViewById<TextView>(R.id.percent).text.toString())
        assertEquals("MB", activity.findViewById<TextView>(R.id.unit).text.toString())
        activity.findViewById<View>(R.id.button_clean).performClick()
        // Six seconds of looper time let the clean finish before the result row is looked for.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        // The done row shows the cleaned total formatted as 8.0 MB.
        val cleaned = Pages.row(activity.window.decorView, R.id.clean_done_size, activity.getString(R.string.clean_done_size, "8.0 MB"))
        assertTrue(cleaned.isShown)
    }

    @Test
    fun ramBoostWithNothingRunningSaysSo() {
        // An empty process list, so the screen has nothing to boost.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        val activity = Robolectric.buildActivity(RamBoostActivity::class.java).setup().get()
        Pages.filledList(activity.window.decorView, 2)
        // texts lays out the whole window, so the message counts wherever it appears, inside the
        // list or outside it.
        assertTrue(Pages.texts(activity).contains(activity.getString(R.string.ram_boost_no_need)))
    }
}
