/*
 * Opens the more-apps screen under Robolectric and gets its list, expected to hold seven children,
 * from Pages.filledList. It then checks the first app row's texts and the store link its button
 * starts.
 */
package com.caldazo.walkr

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.Pages
import com.caldazo.avengers.R
import com.caldazo.walkr.view.MoreAppsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The more-apps screen lists the maker's apps and opens an app's store page. */
@RunWith(RobolectricTestRunner::class)
class MoreAppsTest {

    @Test
    fun moreAppsListsTheMakersAppsAndOpensTheStorePage() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MoreAppsActivity::class.java,
            Intent(app, MoreAppsActivity::class.java)).setup().get()
        // the spacer and the six apps (none is this build's package)
        val list = Pages.filledList(activity.window.decorView, 7)
        // Child 0 is the spacer, so child 1 is the first app's row.
        val first = list.getChildAt(1)
        assertEquals(activity.getString(R.string.growth_marvel_title), first.findViewById<TextView>(R.id.app_name).text.toString())
        assertEquals(activity.getString(R.string.growth_marvel_content), first.findViewById<TextView>(R.id.app_desc).text.toString())

        first.findViewById<View>(R.id.app_button).performClick()
        // The store link is a market URI naming that app's package. data.toString() gives the same
        // text as the dataString used in the other tests.
        assertEquals("market://details?id=com.caldazo.marvel",
            shadowOf(activity).nextStartedActivity.data.toString())
    }
}
