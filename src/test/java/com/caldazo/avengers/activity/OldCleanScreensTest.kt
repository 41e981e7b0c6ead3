/*
 * One test walks through three clean screens in order against real files. The garbage detail
 * screen lists a 2048-byte file it scanned, the clean screen scans again after its state is reset,
 * and the app-cache screen shows an empty total.
 */
package com.caldazo.avengers.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.Pages
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.DisplayFormatter
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.walkr.util.FileUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The older clean screens, opened by their intents as a new user finds them. */
@RunWith(RobolectricTestRunner::class)
class OldCleanScreensTest {

    @Test
    fun cleanScreensScanWhenOpenedAndShowWhatTheScanFound() {
        val app = RuntimeEnvironment.getApplication()
        // Placed directly on the first storage root so that the detail screen's scan finds it by
        // name.
        val junk = File(FileUtils.getStoragePaths(app)[0], "junk.log")
        junk.parentFile!!.mkdirs()
        junk.writeBytes(ByteArray(2048))
        val info = Robolectric.buildActivity(RomCleanAppInfoActivity::class.java,
            Intent(app, RomCleanAppInfoActivity::class.java).putExtra("garbage_type", 1)).setup().get()
        val row = Pages.row(info.window.decorView, R.id.garbage_name, "junk.log")
        // The row uses formatCapacity and the header uses formatSize, both on the same 2048 bytes,
        // so this file makes up the whole total.
        assertEquals(DisplayFormatter.formatCapacity(2048), row.findViewById<TextView>(R.id.garbage_size).text.toString())
        assertEquals(DisplayFormatter.formatSize(2048), info.findViewById<TextView>(R.id.size_text).text.toString())

        // Resetting to INIT makes opening CleanActivity start a new scan, which the wait below
        // sees reach SCANNED.
        CleanManager.state = CleanManager.State.INIT
        val clean = Robolectric.buildActivity(CleanActivity::class.java).setup().get()
        Pages.waitFor { CleanManager.state == CleanManager.State.SCANNED }
        assertEquals(DisplayFormatter.formatSize(CleanManager.totalSize),
            clean.findViewById<TextView>(R.id.rom_size).text.toString())

        // The app caches of the scan: none of this test's apps has one.
        val rom = Robolectric.buildActivity(RomCleanActivity::class.java, Intent(app, RomCleanActivity::class.java)).setup().get()
        // Read right after setup: the scan found no app cache, so the total is 0.
        assertEquals(0L, CleanManager.totalSize)
        assertEquals(DisplayFormatter.formatSizeValue(0f), rom.findViewById<TextView>(R.id.percent).text.toString())
        rom.findViewById<View>(R.id.button_clean).performClick()
        // With nothing found, the clean button only shows a toast.
        assertEquals(rom.getString(R.string.nothing_to_clean), ShadowToast.getTextOfLatestToast())
    }
}
