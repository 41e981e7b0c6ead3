/*
 * Gives the shadow ActivityManager a known memory size, then starts MemorySwipeActivity. It checks
 * the percentages the card shows and the figure in its battery_primary view.
 */
package com.caldazo.avengers.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.caldazo.avengers.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The memory swipe card shows the used and available memory in percent, and its panel the RAM used. */
@RunWith(RobolectricTestRunner.class)
public class MemorySwipeTest {

    @Test
    public void memorySwipeCardShowsUsePercentages() {
        // The host's memory: 4 GiB, 1 GiB of it available.
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB in bytes. The long literal keeps the shift from overflowing, since 4
        // << 30 as an int wraps to 0.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        // The memory info is set before the activity is built, so the values are already in place
        // whenever the activity reads them.
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemorySwipeActivity.class);
        MemorySwipeActivity activity = Robolectric.buildActivity(MemorySwipeActivity.class, intent).setup().get();
        Pages.idle(600);
        java.util.List<String> texts = Pages.texts(activity);
        // Used memory is 3 GiB of 4, which gives 75%, and available memory is 1 GiB of 4, which
        // gives 25%. The first assert prints every text when it fails.
        assertTrue(texts.toString(), texts.contains("75%"));
        assertTrue(texts.contains("25%"));
        // The panel's battery_primary view holds the used share, 75, without the percent sign.
        assertEquals("75", ((android.widget.TextView) activity.findViewById(com.caldazo.avengers.R.id.battery_primary)).getText().toString());
    }
}
