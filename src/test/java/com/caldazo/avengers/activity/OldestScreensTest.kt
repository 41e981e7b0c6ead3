/*
 * Drives the oldest welcome screen through its storage permission step, and the one-tap boost
 * screen through to its result. The welcome test grants the permissions in the shadow application
 * and delivers the permission result by hand, since no system dialog answers the request.
 */
package com.caldazo.avengers.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import org.junit.Assert.assertArrayEquals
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
import java.util.concurrent.TimeUnit

/** The oldest version's welcome permission step and the one-tap boost. */
@RunWith(RobolectricTestRunner::class)
class OldestScreensTest {

    @Test
    fun welcomeAsksForStorageThenOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        // home_activity names the screen the welcome hands off to, here the one-tap boost.
        val intent = Intent(app, WelcomeActivity::class.java).putExtra("home_activity", OneBoostActivity::class.java.name)
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.permission_title), activity.findViewById<TextView>(R.id.title).text.toString())
        activity.findViewById<View>(R.id.next_button).performClick()
        val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertArrayEquals(storage, shadowOf(activity).lastRequestedPermission.requestedPermissions)

        shadowOf(app).grantPermissions(*storage)
        // The result is delivered by hand with both permissions granted, after they were granted
        // in the shadow, so a recheck inside the handler finds them granted too.
        activity.onRequestPermissionsResult(1048, storage, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertEquals(OneBoostActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun oneBoostShowsTheGainThenLeaves() {
        val activity = Robolectric.buildActivity(OneBoostActivity::class.java).setup().get()
        val description = activity.findViewById<TextView>(R.id.description)
        assertEquals(activity.getString(R.string.boost_ing), description.text.toString())
        val speedup = activity.getString(R.string.ram_boost_speedup)
        // Up to 200 steps of 100 ms of looper time, each followed by a short real sleep, wait for
        // the text to end with the speedup suffix. The loop stops early once it does.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (description.text.endsWith(speedup)) break
            Thread.sleep(25)
        }
        if (!description.text.endsWith(speedup)) fail("no result shown: " + description.text)
        // Three more seconds of looper time let the screen close itself after showing the gain.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(activity.isFinishing)
    }
}
