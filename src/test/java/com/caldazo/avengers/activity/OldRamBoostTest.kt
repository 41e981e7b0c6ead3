/*
 * Drives the older RAM boost screen with one fake running app and a boost size of 800 MB passed in
 * the intent. The app is installed as a package, reported by the activity manager as a running
 * process and put on the clean whitelist. The test checks the size header, the app's row and its
 * whitelist mark, then presses clean and checks the finished state.
 */
package com.caldazo.avengers.activity

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import app.presenter.AppPrefs
import com.caldazo.avengers.Pages
import com.caldazo.avengers.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The older RAM boost screen, opened by its intent, lists the running apps and boosts. */
@RunWith(RobolectricTestRunner::class)
class OldRamBoostTest {

    @Test
    fun ramBoostListsTheRunningAppsAndBoosts() {
        val app = RuntimeEnvironment.getApplication()
        // Installing the package gives the running process a label, which the row shows as Running
        // App.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.running"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.example.running"
                nonLocalizedLabel = "Running App"
            }
        })
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo("com.example.running", 4242, arrayOf("com.example.running"))))
        // commit writes synchronously, so the whitelist is stored before the activity reads it
        // during setup.
        AppPrefs.prefs!!.edit().putStringSet("KEY_CLEAN_WHITELIST", setOf("com.example.running")).commit()

        val activity = Robolectric.buildActivity(RamBoostActivity::class.java,
            Intent(app, RamBoostActivity::class.java).putExtra("ram_boost_size", 800L * 1024 * 1024)).setup().get()
        val list = Pages.filledList(activity.window.decorView, 2)
        assertEquals("800.0", activity.findViewById<TextView>(R.id.percent).text.toString())
        assertEquals("MB", activity.findViewById<TextView>(R.id.unit).text.toString())
        // The running app's row is the second child of the list, not the first.
        val row = list.getChildAt(1)
        assertEquals("Running App", row.findViewById<TextView>(R.id.app_name).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.app_whitelisted).visibility)

        activity.findViewById<View>(R.id.button_clean).performClick()
        // The short real sleep gives work started off the main looper time to post back; idling
        // then runs up to 6 s of queued main-thread work, enough for the boost to reach its
        // finished state.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertEquals(activity.getString(R.string.boost_done), activity.findViewById<TextView>(R.id.percent).text.toString())
        val done = Pages.filledList(activity.window.decorView, 2).getChildAt(1).findViewById<TextView>(R.id.clean_done_size)
        // The finished row repeats the boost size, formatted as 800.0 MB, inside the
        // clean_done_size text.
        assertEquals(activity.getString(R.string.clean_done_size, "800.0 MB"), done.text.toString())
    }
}
