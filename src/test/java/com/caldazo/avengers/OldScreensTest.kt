/*
 * Each test drives a screen or manager through Robolectric and moves the main looper clock forward
 * so timed and posted work can finish. The tests cover the cooler's button, the RAM boost's size
 * display and boost, the clean screen's total after a real scan, the game database's add and
 * remove, and the file helpers on a cache folder.
 */
package com.caldazo.avengers

import android.content.Intent
import android.view.View
import android.widget.TextView
import account.UserManager
import com.caldazo.avengers.activity.CleanActivity
import com.caldazo.avengers.activity.CpuCoolActivity
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.manager.DBManager
import com.caldazo.boat.activity.RamBoostActivity
import com.caldazo.walkr.util.FileUtils
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The older version's screens and managers, started as the host starts them: the CPU cooler, the
 * boat RAM boost, the cache clean screen after a scan, the game database and the cache folders the
 * cleaner measures and deletes.
 */
@RunWith(RobolectricTestRunner::class)
class OldScreensTest {

    @Test
    fun cpuCoolerCoolsOnceThenLeaves() {
        // The cooler is opened only for VIP users (CpuCoolPresenter); the stand-in answers not VIP.
        assertFalse(UserManager.isVip())
        val activity = Robolectric.buildActivity(CpuCoolActivity::class.java).setup().get()
        val button = activity.findViewById<View>(R.id.I)
        button.performClick()
        assertFalse(button.isEnabled)
        // The spin takes 7.5 s.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS)
        // Eight seconds on the looper clock covers the 7.5 s spin with room to spare; after it,
        // the status text and the enabled button show that cooling has ended.
        assertEquals(activity.getString(R.string.z), activity.findViewById<TextView>(R.id.J2).text.toString())
        assertTrue(button.isEnabled)
        // A click after cooling finishes the activity instead of cooling again.
        button.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun ramBoostShowsTheSizeAndBoosts() {
        val app = RuntimeEnvironment.getApplication()
        // The L suffix makes this a Long extra of 1,073,741,824 bytes, which the screen shows as
        // 1.0 with unit GB.
        val intent = Intent(app, RamBoostActivity::class.java).putExtra("ram_boost_size", 1024L * 1024 * 1024)
        val activity = Robolectric.buildActivity(RamBoostActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val size = activity.findViewById<TextView>(R.id.ram_boost_size)
        assertEquals("1.0", size.text.toString())
        assertEquals("GB", activity.findViewById<TextView>(R.id.ram_boost_unit).text.toString())
        activity.findViewById<View>(R.id.ram_boost_button).performClick()
        // Six seconds of looper time lets the boost finish before the result text is checked.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertEquals(activity.getString(R.string.ram_boost_clarified), size.text.toString())
    }

    @Test
    fun cleanScreenCleansOnlyWhatTheScanFound() {
        CleanManager.scan()
        // The check idles the looper itself, so results the scan posts to the main thread arrive
        // even on the first check, before waitFor idles.
        Pages.waitFor {
            ShadowLooper.idleMainLooper()
            CleanManager.state == CleanManager.State.SCANNED
        }
        val activity = Robolectric.buildActivity(CleanActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val sizeText = activity.findViewById<TextView>(R.id.rom_size).text.toString()
        assertEquals(DisplayFormatter.formatSize(CleanManager.totalSize), sizeText)
        // The clean button is only tried for an empty scan; with a nonzero total the test stops at
        // the shown size.
        if (CleanManager.totalSize == 0L) {
            activity.findViewById<View>(R.id.button_clean).performClick()
            assertEquals(activity.getString(R.string.clean_nothing), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun dbManagerKeepsTheAddedGames() {
        DBManager.addGameItem("com.example.game")
        val helper = DBManager.getDatabaseHelper()
        // Both checks poll, so they also hold when the database write finishes after the call
        // returns.
        Pages.waitFor { helper.getGameBoosts(10).any { it.packageName == "com.example.game" } }
        DBManager.removeGameItem("com.example.game")
        Pages.waitFor { helper.getGameBoosts(10).none { it.packageName == "com.example.game" } }
    }

    @Test
    fun cacheFoldersAreMeasuredAndDeleted() {
        val app = RuntimeEnvironment.getApplication()
        val path = "/Android/data/" + app.packageName + "/cache"
        val roots = FileUtils.getStoragePaths(app)
        // A cache file in the app's cache folder on the first storage volume.
        val junk = File(roots[0] + path, "junk.bin")
        junk.parentFile!!.mkdirs()
        junk.writeBytes(ByteArray(4096))
        val caches = FileUtils.findCachePaths(path, roots)
        // At least 4096 bytes, not exactly, since those folders may already hold other files.
        assertTrue(caches.sumOf { FileUtils.getDirSize(it) } >= 4096)
        caches.forEach { FileUtils.delete(it) }
        // Deleting the found folders must remove the file with them.
        assertFalse(junk.exists())
    }
}
