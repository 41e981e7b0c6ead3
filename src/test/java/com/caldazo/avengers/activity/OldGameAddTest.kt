/*
 * Checks that the older game add screen shows a game already stored in the game_boost table with
 * its switch on, and that one tap turns the switch off and removes the package from the stored
 * games. The row is written straight through the database helper before the activity is built, so
 * the screen finds it when it loads.
 */
package com.caldazo.avengers.activity

import android.content.Intent
import com.caldazo.avengers.Pages
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.DBManager
import com.caldazo.walkr.theme.ThemeSwitch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The older game add screen lists the launcher apps with the stored games picked; a switch tap saves the choice. */
@RunWith(RobolectricTestRunner::class)
class OldGameAddTest {

    @Test
    fun gameAddShowsTheStoredGamesPickedAndSavesATap() {
        val app = RuntimeEnvironment.getApplication()
        // The row must be in place before setup, because the screen reads the stored games while
        // it is being built.
        DBManager.databaseHelper.writableDatabase.execSQL(
            "INSERT INTO game_boost (time, package) VALUES (?, ?)", arrayOf<Any>(1L, app.packageName))

        val activity = Robolectric.buildActivity(GameAddActivity::class.java,
            Intent(app, GameAddActivity::class.java)).setup().get()
        // This app is a launcher app, so it is listed whatever else the process has listed before.
        val switch = Pages.row(activity.window.decorView, R.id.name, activity.getString(R.string.app_name))
            .findViewById<ThemeSwitch>(R.id.game_add_switch)
        assertTrue(switch.isChecked)

        switch.performClick()
        assertFalse(switch.isChecked)
        // The stored games are polled until the package is gone, not read once, so a save that
        // lands a little after the click still passes.
        Pages.waitFor { DBManager.databaseHelper.getGameBoosts(1000).none { it.packageName == app.packageName } }
    }
}
