/*
 * Robolectric tests that check the CPU page and the CPU swipe card against the core count from
 * CpuManager and the device's supported ABIs. The page test compares the shown texts against
 * values computed here. The card test starts the card twice, because its tip must show on the
 * first start only.
 */
package com.caldazo.avengers.cpu;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.caldazo.avengers.Pages;
import com.caldazo.avengers.R;
import com.caldazo.avengers.manager.CpuManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The CPU page and its swipe card show the cores, ABIs and one row per core. */
@RunWith(RobolectricTestRunner.class)
public class CpuPageTest {

    @Test
    public void cpuPageShowsCoresAbisAndOneRowPerCore() {
        FragmentActivity host = Pages.host(new CpuFragment());
        List<String> texts = Pages.texts(host);
        // The core count comes from the same CpuManager the page reads. Requiring it to be above
        // zero keeps the checks on per-core rows from passing when there are no cores.
        int cores = CpuManager.INSTANCE.getCoreCount();
        assertTrue(cores > 0);
        assertTrue(texts.contains(host.getString(R.string.label_core)));
        assertTrue(texts.contains(String.valueOf(cores)));
        // The ABIs are shown as one string, joined with a comma and a space.
        assertTrue(texts.contains(String.join(", ", Build.SUPPORTED_ABIS)));
        assertTrue(texts.contains(host.getString(R.string.label_cpu_freq_every_core)));
        // Rows are labelled "1.", "2." and so on. The last label equals the core count, for
        // example "8." when there are 8 cores.
        assertTrue(texts.contains(cores + "."));
    }

    @Test
    public void cpuSwipeCardShowsEveryCoreAndTheTipOnce() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        CpuSwipeActivity first = Robolectric.buildActivity(CpuSwipeActivity.class, new Intent(app, CpuSwipeActivity.class)).setup().get();
        Pages.idle(400);
        List<String> texts = Pages.texts(first);
        for (int core = 1; core <= CpuManager.INSTANCE.getCoreCount(); core++) {
            assertTrue(texts.contains(core + "."));
        }
        String tip = app.getString(R.string.swipe_page_tip);
        assertTrue(texts.contains(tip));
        // A second card started in the same test sees the state left by the first one, and the tip
        // must not appear again.
        CpuSwipeActivity second = Robolectric.buildActivity(CpuSwipeActivity.class, new Intent(app, CpuSwipeActivity.class)).setup().get();
        Pages.idle(400);
        assertTrue(!Pages.texts(second).contains(tip));
    }
}
