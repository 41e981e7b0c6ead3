/*
 * Opens a fresh SettingActivity for each test and finds rows in its RecyclerView by adapter view
 * type. The tests check a theme swatch's drawn colour and the key a tap saves, the dark-mode
 * dialog's saved choice, and the About row's link along with the version text.
 */
package com.caldazo.avengers.setting

import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.presenter.AppPrefs
import app.presenter.ItemType
import com.caldazo.avengers.Pages
import com.caldazo.avengers.R
import com.caldazo.walkr.dialog.DialogBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings screen's choices as a user taps them. */
@RunWith(RobolectricTestRunner::class)
class SettingChoicesTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun start(): SettingActivity {
        val activity = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        Pages.idle(300)
        Pages.texts(activity)
        return activity
    }

    private fun row(activity: SettingActivity, type: Int): View {
        val list = Pages.find(activity.window.decorView, RecyclerView::class.java)
        // first throws NoSuchElementException when no row has the type.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the !!
        // turns that into a failure.
        val position = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == type }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun swatchesShowTheirColourAndATapSavesTheTheme() {
        val activity = start()
        val blue = row(activity, ItemType.SETTING_THEME).findViewById<View>(R.id.choose_blue)
        // Layer 1 of the swatch's background is the inner ShapeDrawable, and its paint carries the
        // swatch colour.
        val inner = (blue.background as LayerDrawable).getDrawable(1) as ShapeDrawable
        // 0xFF2581FE is larger than Int.MAX_VALUE, so Kotlin types it as a Long. toInt() yields
        // the signed ARGB int that the paint's color holds.
        assertEquals(0xFF2581FE.toInt(), inner.paint.color)
        blue.performClick()
        // The default "" means a missing key fails the comparison instead of throwing.
        assertEquals("theme_blue", AppPrefs.prefs!!.getString("KEY_THEME", ""))
    }

    @Test
    fun darkModeChoiceIsSaved() {
        val activity = start()
        row(activity, ItemType.SETTING_DARK_MODE).performClick()
        Pages.idle(200)
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogBase>().last()
        dialog.root.findViewById<View>(R.id.dark_always_on).performClick()
        // The read defaults to false, so only a saved true passes.
        assertTrue(AppPrefs.prefs!!.getBoolean("KEY_NIGHT_MODE", false))
    }

    @Test
    fun websiteOpensThePrivacyPageAndVersionIsShown() {
        val activity = start()
        // The version text is the label string with "1.0" appended directly, with no separator
        // added.
        assertTrue(Pages.texts(activity).contains(app.getString(R.string.setting_version_name) + "1.0"))
        row(activity, ItemType.SETTING_ABOUT).performClick()
        // No idling is needed here, because the start is recorded the moment the row is clicked.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertTrue(started.dataString!!.startsWith("https://"))
    }
}
