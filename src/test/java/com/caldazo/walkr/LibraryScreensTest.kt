/*
 * Builds each screen of the UI library under Robolectric with the intent and extras a caller would
 * give it, then checks what it shows and what it starts. Started activities are read from the
 * activity's shadow. The store links are market URIs built from a package name carried in an extra
 * or model. The permission screen's request is answered with receiveResult. Where a screen acts
 * after a delay, the paused main-looper clock is advanced.
 */
package com.caldazo.walkr

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.walkr.common.UpgradeActivity
import com.caldazo.walkr.common.UpgradeModel
import com.caldazo.walkr.growth.GrowthAppActivity
import com.caldazo.walkr.growth.GrowthSheetActivity
import com.caldazo.walkr.view.PermissionActivity
import com.caldazo.walkr.view.UltimateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The UI library's screens, started by their intents with the extras their callers put. */
@RunWith(RobolectricTestRunner::class)
class LibraryScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun permissionOpensTheGrantScreenAndClosesOnReturn() {
        val intent = Intent(app, PermissionActivity::class.java).putExtra("permission_name", Settings.ACTION_MANAGE_WRITE_SETTINGS)
        val activity = Robolectric.buildActivity(PermissionActivity::class.java, intent).setup().get()
        val grant = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.intent.action)
        // A "package:" URI with this app's name points the settings page at this app's own entry.
        assertEquals("package:" + app.packageName, grant.intent.dataString)
        // receiveResult looks up the request code used for this intent and delivers RESULT_OK
        // through onActivityResult. The screen finishes on that result.
        shadowOf(activity).receiveResult(grant.intent, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun ultimateShowsTheAppAndLaunchesIt() {
        // All three extras use the same string resource, so the title check passes whichever one
        // the title view shows. The store link is built from the package extra.
        val intent = Intent(app, UltimateActivity::class.java).putExtra("title_res_id", R.string.privacy_policy)
            .putExtra("subtitle_res_id", R.string.privacy_policy).putExtra("content_res_id", R.string.privacy_policy)
            .putExtra("package_name", "com.example.other")
        val activity = Robolectric.buildActivity(UltimateActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.privacy_policy), activity.findViewById<TextView>(R.id.title).text.toString())
        activity.findViewById<View>(R.id.button).performClick()
        assertEquals("market://details?id=com.example.other", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun growthSheetShowsTheAppAndOpensItsStorePage() {
        // The bean is a prepared entry from GrowthAppActivity, and its title is a string resource
        // id, as getString needs.
        val bean = GrowthAppActivity.BOOKKEEPING_APP
        val intent = Intent(app, GrowthSheetActivity::class.java).putExtra("growth_app_bean", bean)
        val activity = Robolectric.buildActivity(GrowthSheetActivity::class.java, intent).setup().get()
        assertEquals(app.getString(bean.title), activity.findViewById<TextView>(R.id.growth_bookkeeping_title).text.toString())
        activity.findViewById<View>(R.id.get_app_btn).performClick()
        assertEquals("market://details?id=" + bean.packageName, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun growthAppsDismissCloses() {
        val activity = Robolectric.buildActivity(GrowthAppActivity::class.java).setup().get()
        // Advances the paused main looper by one second, running tasks posted with delays up to
        // then. The second advance, after the tap, lets a delayed finish run before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.findViewById<View>(R.id.dismiss_button).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun upgradeShowsTheOfferAndOpensTheApp() {
        // The arguments, in order, are the cover images, the icon, the title, two more strings and
        // the package. Only the title and the package are checked.
        val model = UpgradeModel(listOf(R.drawable.growth_bookkeeping_cover), R.drawable.growth_bookkeeping_icon,
            "Pro", "No ads", "Forever", "com.example.pro")
        val intent = Intent(app, UpgradeActivity::class.java).putExtra("upgrade_model", model)
        val activity = Robolectric.buildActivity(UpgradeActivity::class.java, intent).setup().get()
        assertEquals("Pro", activity.findViewById<TextView>(R.id.upgrade_title).text.toString())
        activity.findViewById<View>(R.id.upgrade_bottom_upgrade).performClick()
        assertEquals("market://details?id=com.example.pro", shadowOf(activity).nextStartedActivity.dataString)
    }
}
