/*
 * Starts the older settings, upgrade, rating, developer and game boost screens and taps them as a
 * user does, checking each started intent through the shadow activity. The game boost tests pass
 * this app's own package because it has a launcher entry. They drive the entry animation by giving
 * the window focus and idling the main looper.
 */
package com.caldazo.avengers.activity

import android.content.Intent
import android.view.View
import com.caldazo.avengers.Pages
import com.caldazo.avengers.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The older settings and info screens, started by their intents and tapped as a user does. */
@RunWith(RobolectricTestRunner::class)
class OldSettingScreensTest {

    @Test
    fun settingsUpgradeRowOpensTheUpgradeScreen() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        Pages.row(activity.window.decorView, R.id.setting_title, activity.getString(R.string.setting_upgrade)).performClick()
        assertEquals(UpgradeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun gameSettingsPrivacyRowOpensThePolicy() {
        val activity = Robolectric.buildActivity(GameSettingActivity::class.java).setup().get()
        Pages.row(activity.window.decorView, R.id.setting_title, activity.getString(R.string.privacy_policy)).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Only the action and the data are checked: the policy is opened as a view intent on a web
        // address.
        assertEquals("https://developer.example/privacy-policy-game-booster", opened.dataString)
    }

    @Test
    fun upgradeOpensMarvel() {
        val activity = Robolectric.buildActivity(UpgradeActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.upgrade_button).performClick()
        // The upgrade button opens a store details page for a fixed package, not for this app.
        assertEquals("market://details?id=com.example.marvel", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun ratingOpensTheStorePageAndCloses() {
        val activity = Robolectric.buildActivity(RatingActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.action_button).performClick()
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
        // After handing off to the store, the rating screen closes itself.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun developerWritesFeedback() {
        val activity = Robolectric.buildActivity(DeveloperActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.action_button).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
    }

    @Test
    fun gameBoostBoostsThenLaunchesTheGame() {
        val game = "com.caldazo.avengers" // the app itself has a launcher entry
        // The game boost screen reads the package to launch and an icon position from these
        // extras.
        val intent = Intent().putExtra("package_name", game).putExtra("icon_x_pos", 10).putExtra("icon_y_pos", 10)
        val controller = Robolectric.buildActivity(GameBoostActivity::class.java, intent).setup()
        // The boost waits for window focus, so focus is given by hand. Six seconds of looper time
        // then let the animation and the boost finish and show the launch button.
        controller.windowFocusChanged(true)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        val activity = controller.get()
        val launch = activity.findViewById<View>(R.id.launch_button)
        assertEquals(View.VISIBLE, launch.visibility)
        launch.performClick()
        // The click starts this app's launcher activity and closes the boost screen.
        assertEquals(game, shadowOf(activity).nextStartedActivity.component!!.packageName)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun gameBoostPausedDuringItsEntryAnimationStillOffersTheLaunchAfterResume() {
        val intent = Intent().putExtra("package_name", "com.caldazo.avengers").putExtra("icon_x_pos", 10).putExtra("icon_y_pos", 10)
        val controller = Robolectric.buildActivity(GameBoostActivity::class.java, intent).setup()
        // Focus is given straight to the activity, and the pause and resume land while the entry
        // animation is still queued. The launch button must still appear once the looper has run.
        controller.get().onWindowFocusChanged(true)
        controller.pause().resume()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.launch_button).visibility)
    }
}
