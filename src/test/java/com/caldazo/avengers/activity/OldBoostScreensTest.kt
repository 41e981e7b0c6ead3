package com.caldazo.avengers.activity

import android.app.ActivityManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.Pages
import com.caldazo.avengers.R
import com.caldazo.walkr.util.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J26: the older RAM, whitelist, battery saver, colour and style screens, started by their intents. */
@RunWith(RobolectricTestRunner::class)
class OldBoostScreensTest {

    @Test
    fun whitelistRowTapPutsTheAppInAndOut() {
        val activity = Robolectric.buildActivity(WhistListActivity::class.java).setup().get()
        val list = Pages.filledList(activity.window.decorView, 2)
        val before = PrefsHelper.getStringSet("KEY_CLEAN_WHITELIST").toSet()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(before.size + 1, PrefsHelper.getStringSet("KEY_CLEAN_WHITELIST").size)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(before, PrefsHelper.getStringSet("KEY_CLEAN_WHITELIST").toSet())
    }

    @Test
    fun runningAppsListsTheRunningProcesses() {
        val app = RuntimeEnvironment.getApplication()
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
        val list = Pages.filledList(activity.window.decorView, 5)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(activity.getString(R.string.bat_save_1042_title),
            first.findViewById<TextView>(R.id.bat_save_title).text.toString())
    }

    @Test
    fun styleTapSavesTheChosenStyle() {
        val activity = Robolectric.buildActivity(StyleActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.style_3).performClick()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.example.marvel", 0)
        assertEquals(2, prefs.getInt("KEY_STYLE_INDEX", -1))
    }

    @Test
    fun colourTapSavesThatCirclesColour() {
        val activity = Robolectric.buildActivity(ColorActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.color_3).performClick()
        val third = config.ColorConfig.getColor(0)
        activity.findViewById<View>(R.id.color_7).performClick()
        val seventh = config.ColorConfig.getColor(0)
        assertNotEquals(0, third)
        assertNotEquals(third, seventh)
    }

}
