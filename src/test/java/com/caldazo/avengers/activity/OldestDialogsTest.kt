/*
 * Opens each swipe-up dialog against faked system state, such as a sticky battery broadcast or
 * installed packages with usage stats, and reads back every text on screen to check its cards and
 * values. The app dialog tests also check that a package removed broadcast drops a row and that
 * foreground time sets the order of the list. The boost sheet test runs a whole boost, moving the
 * looper on in short steps, then closes the sheet with a second tap.
 */
package com.caldazo.avengers.activity

import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.view.View
import com.caldazo.avengers.BaseApplication
import com.caldazo.avengers.Pages
import com.caldazo.avengers.R
import com.caldazo.avengers.service.MarvelService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowUsageStatsManager
import java.util.concurrent.TimeUnit

/**
 * The oldest swipe-up dialogs and the memory boost sheet, started by their intents. The dialogs
 * read their samples through the running MarvelService, which the home starts and which hands
 * itself to the application; here the service is handed on without being created, so that its
 * process-wide monitor loops stay with the service tests (see MarvelServiceTest).
 */
@RunWith(RobolectricTestRunner::class)
class OldestDialogsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun serviceRuns() {
        // buildService(...).get() makes the instance without running onCreate, so only the
        // reference reaches the application for the dialogs to read from. This runs before every
        // test because each test gets a fresh application.
        BaseApplication.getInstance().setMarvelService(Robolectric.buildService(MarvelService::class.java).get())
    }

    /**
     * Builds the activity from an explicit intent, then idles so work posted during setup reaches
     * the views before the caller reads their texts.
     */
    private fun <T : android.app.Activity> open(type: Class<T>): T {
        val activity = Robolectric.buildActivity(type, Intent(app, type)).setup().get()
        Pages.idle(400)
        return activity
    }

    @Test
    fun functionDialogsShowTheirCards() {
        // The sticky broadcast stays with the context, so the battery dialog opened afterwards
        // still receives it. Level 80 of scale 100 shows as 80%, and 310 is in tenths of a degree,
        // so 31.0 °C.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        val battery = Pages.texts(open(FunctionBatteryActivity::class.java))
        assertTrue(battery.toString(), battery.containsAll(listOf("80%", "Charging", "Battery level", "Battery temperature")))

        val device = Pages.texts(open(FunctionDeviceActivity::class.java))
        // Build.MODEL and SDK_INT are read from the test runtime, so the check holds for whatever
        // device values it reports.
        assertTrue(device.toString(), device.containsAll(listOf("Processor", "Hardware", "System", "Screen", Build.MODEL,
            Build.VERSION.SDK_INT.toString())))

        val cpu = Pages.texts(open(FunctionCpuActivity::class.java))
        assertTrue(cpu.toString(), cpu.contains("CPU load"))

        val boost = open(FunctionBoostActivity::class.java)
        val boostTexts = Pages.texts(boost)
        assertTrue(boostTexts.toString(), boostTexts.containsAll(listOf("Memory in use", "Memory", "Available memory", "Boost")))
        // The boost card's action button hands off to the memory boost sheet.
        boost.findViewById<View>(R.id.float_action_button).performClick()
        assertEquals(MemBoostActivity::class.java.name, shadowOf(boost).nextStartedActivity.component!!.className)

        val clean = open(FunctionCleanActivity::class.java)
        val cleanTexts = Pages.texts(clean)
        assertTrue(cleanTexts.toString(), cleanTexts.containsAll(listOf("Storage", "Cache", "Junk files", "Clean")))
        clean.findViewById<View>(R.id.clean_apk).performClick()
        val list = shadowOf(clean).nextStartedActivity
        assertEquals(RomCleanAppInfoActivity::class.java.name, list.component!!.className)
        // The clean card for APK files passes garbage_type to the list screen, and only that
        // number is checked here.
        assertEquals(6, list.getIntExtra("garbage_type", 0))
    }

    @Test
    fun appDialogListsAppsAndDropsARemovedOne() {
        val activity = open(FunctionAppActivity::class.java)
        // This app is installed in the test runtime, so its own label is in the list.
        val label = app.applicationInfo.loadLabel(app.packageManager).toString()
        assertTrue(Pages.texts(activity).contains(label))

        // Only the broadcast is sent and the package stays installed, so the row can leave only
        // because the dialog handles the broadcast, not because a reload no longer finds the
        // package.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.packageName)))
        Pages.idle(100)
        assertTrue(!Pages.texts(activity).contains(label))
    }

    @Test
    fun appDialogPutsTheMostUsedAppsFirst() {
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        // The apps get 5 and 90 minutes of foreground time; the larger must come first, and 90
        // minutes is shown as 1 h 30 min.
        for ((pkg, minutes) in listOf("com.example.little" to 5L, "com.example.much" to 90L)) {
            val info = PackageInfo().apply {
                packageName = pkg
                versionName = "1"
                // The label is the last segment of the package name, so the rows read little and
                // much.
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = pkg.substringAfterLast('.') }
            }
            shadowOf(app.packageManager).installPackage(info)
            // INTERVAL_BEST and a span starting at 1 and ending at Long.MAX_VALUE / 2 make the
            // stats overlap any ordinary query window.
            usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(1).setLastTimeStamp(Long.MAX_VALUE / 2)
                .setTotalTimeInForeground(minutes * 60000).build())
        }
        val texts = Pages.texts(open(FunctionAppActivity::class.java))
        // indexOf gives -1 for a missing text, so this fails when much is absent, and it needs
        // much to come before little.
        assertTrue(texts.toString(), texts.indexOf("much") in 0 until texts.indexOf("little"))
        assertTrue(texts.contains("1 h 30 min"))
    }

    @Test
    fun boostSheetBoostsAndShowsWhatWasFreed() {
        val activity = open(MemBoostActivity::class.java)
        // Before any boost, the sheet shows the no-need text.
        assertTrue(Pages.texts(activity).contains(app.getString(R.string.ram_boost_no_need)))

        activity.findViewById<View>(R.id.button_clean).performClick()
        // The button is disabled right after the tap and enabled again once the result is shown.
        assertTrue(!activity.findViewById<View>(R.id.button_clean).isEnabled)
        // the icon turns for 5 s while the boost runs
        for (i in 0 until 80) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        val texts = Pages.texts(activity)
        // Any text ending in " freed" counts, since the amount freed depends on the memory state
        // the runtime reports.
        assertTrue(texts.toString(), texts.any { it.endsWith(" freed") })
        assertTrue(activity.findViewById<View>(R.id.button_clean).isEnabled)

        activity.findViewById<View>(R.id.button_clean).performClick()
        // A second tap on the same button closes the sheet once the looper runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(activity.isFinishing)
    }
}
