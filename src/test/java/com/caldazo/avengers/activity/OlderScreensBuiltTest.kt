package com.caldazo.avengers.activity

import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.view.View
import app.presenter.AppPrefs
import com.caldazo.avengers.Pages
import com.caldazo.avengers.R
import com.caldazo.avengers.battery.BatterySaveManager
import com.caldazo.walkr.notification.NotificationBatteryActivity
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.ComponentName
import android.os.storage.StorageManager
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File
import java.util.UUID
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.manager.DBManager
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.view.MoreAppsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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

    @Test
    fun olderGameAddShowsTheStoredGamesPickedAndSavesATap() {
        // the app list is cached for the process: earlier tests in this sandbox may have filled it
        AppHelper::class.java.getDeclaredField("appCache").apply { isAccessible = true }.set(null, ArrayList<Any>())
        install("com.example.stored", "Stored Game")
        install("com.example.other", "Other App")
        DBManager.databaseHelper.writableDatabase.execSQL(
            "INSERT INTO game_boost (time, package) VALUES (?, ?)", arrayOf<Any>(1L, "com.example.stored"))

        val activity = Robolectric.buildActivity(GameAddActivity::class.java,
            Intent(app, GameAddActivity::class.java)).setup().get()
        val list = Pages.filledList(activity.window.decorView, 3)
        assertTrue(switchOf(list, "Stored Game").isChecked)
        val other = switchOf(list, "Other App")
        assertFalse(other.isChecked)

        other.performClick()
        repeat(50) {
            if (DBManager.databaseHelper.getGameBoosts(1000).any { it.packageName == "com.example.other" }) return
            Thread.sleep(20)
        }
        fail("the picked app was not saved as a game")
    }

    @Test
    fun romCleanListsTheScannedCachesAndCleansThem() {
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        val volume = StorageVolumeBuilder("internal", File("/storage/emulated/0"), "Internal", Process.myUserHandle(), "mounted").build()
        shadowOf(app.getSystemService(StorageManager::class.java)).addStorageVolume(volume)
        shadowOf(app.getSystemService(StorageStatsManager::class.java)).addStorageStats(UUID.fromString(volume.uuid),
            "com.example.cached", Process.myUserHandle(), StorageStats().apply { cacheBytes = 3L * 1024 * 1024 })
        AppHelper::class.java.getDeclaredField("appCache").apply { isAccessible = true }.set(null, ArrayList<Any>())
        install("com.example.cached", "Cached App")
        CleanManager.state = CleanManager.State.INIT
        CleanManager.scan()
        repeat(100) { if (CleanManager.state != CleanManager.State.SCANNED) { Thread.sleep(20); idle(10) } }

        val activity = Robolectric.buildActivity(RomCleanActivity::class.java,
            Intent(app, RomCleanActivity::class.java)).setup().get()
        assertEquals("3.0", activity.findViewById<TextView>(R.id.percent).text.toString())
        assertEquals("MB", activity.findViewById<TextView>(R.id.unit).text.toString())
        val list = Pages.filledList(activity.window.decorView, 3)
        assertEquals("Cached App", list.getChildAt(1).findViewById<TextView>(R.id.garbage_name).text.toString())

        activity.findViewById<View>(R.id.button_clean).performClick()
        Thread.sleep(200)
        idle(6000)
        val done = Pages.filledList(activity.window.decorView, 3).getChildAt(1).findViewById<TextView>(R.id.clean_done_size)
        assertEquals(activity.getString(R.string.clean_done_size, "3.0 MB"), done.text.toString())
        assertEquals(CleanManager.State.CLEANED, CleanManager.state)
    }

    @Test
    fun olderRamBoostListsTheRunningAppsAndBoosts() {
        install("com.example.running", "Running App")
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo("com.example.running", 4242, arrayOf("com.example.running"))))
        AppPrefs.prefs!!.edit().putStringSet("KEY_CLEAN_WHITELIST", setOf("com.example.running")).commit()

        val activity = Robolectric.buildActivity(RamBoostActivity::class.java,
            Intent(app, RamBoostActivity::class.java).putExtra("ram_boost_size", 800L * 1024 * 1024)).setup().get()
        val list = Pages.filledList(activity.window.decorView, 2)
        assertEquals("800.0", activity.findViewById<TextView>(R.id.percent).text.toString())
        assertEquals("MB", activity.findViewById<TextView>(R.id.unit).text.toString())
        val row = list.getChildAt(1)
        assertEquals("Running App", row.findViewById<TextView>(R.id.app_name).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.app_whitelisted).visibility)

        activity.findViewById<View>(R.id.button_clean).performClick()
        Thread.sleep(200)
        idle(6000)
        assertEquals(activity.getString(R.string.boost_done), activity.findViewById<TextView>(R.id.percent).text.toString())
        val done = Pages.filledList(activity.window.decorView, 2).getChildAt(1).findViewById<TextView>(R.id.clean_done_size)
        assertEquals(activity.getString(R.string.clean_done_size, "800.0 MB"), done.text.toString())
    }

    @Test
    fun moreAppsListsTheMakersAppsAndOpensTheStorePage() {
        val activity = Robolectric.buildActivity(MoreAppsActivity::class.java,
            Intent(app, MoreAppsActivity::class.java)).setup().get()
        // the spacer and the six apps (none is this build's package)
        val list = Pages.filledList(activity.window.decorView, 7)
        val first = list.getChildAt(1)
        assertEquals(activity.getString(R.string.growth_marvel_title), first.findViewById<TextView>(R.id.app_name).text.toString())
        assertEquals(activity.getString(R.string.growth_marvel_content), first.findViewById<TextView>(R.id.app_desc).text.toString())

        first.findViewById<View>(R.id.app_button).performClick()
        assertEquals("market://details?id=com.caldazo.marvel",
            shadowOf(activity).nextStartedActivity.data.toString())
    }

    private fun install(pkg: String, label: String) {
        val info = ApplicationInfo().apply {
            packageName = pkg
            nonLocalizedLabel = label
            sourceDir = "/nonexistent/$pkg.apk"
            publicSourceDir = sourceDir
        }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "1.0"
            applicationInfo = info
        })
        val main = ComponentName(pkg, "$pkg.MainActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
        idle(100)
    }

    private fun switchOf(list: RecyclerView, name: String): ThemeSwitch {
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (row.findViewById<TextView>(R.id.name)?.text?.toString() == name) return row.findViewById(R.id.game_add_switch)
        }
        throw AssertionError("no row $name")
    }

}
