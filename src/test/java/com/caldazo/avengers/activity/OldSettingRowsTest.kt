/*
 * Checks that each row on the older settings and game settings screens starts the expected
 * activity. One helper finds a row by its title text, clicks it and compares the class of the next
 * started intent, so each call uses up exactly one started intent.
 */
package com.caldazo.avengers.activity

import android.app.Activity
import com.caldazo.avengers.Pages
import com.caldazo.avengers.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older settings and game settings screens' rows open the colour, whitelist and style screens. */
@RunWith(RobolectricTestRunner::class)
class OldSettingRowsTest {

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
        Pages.row(activity.window.decorView, R.id.setting_title, activity.getString(title)).performClick()
        // nextStartedActivity takes the intent off the recorded queue, so each check sees only
        // what its own click started.
        assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
