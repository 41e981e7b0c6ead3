/*
 * Hosts GameMonitorFragment with faked memory and battery readings and checks the texts it shows
 * for the CPU architecture, the Monitor and Status titles and the values worked out from the
 * readings. 4 GiB total with 1 GiB free is 75 % used, level 42 of scale 100 is 42 %, and a voltage
 * of 3800 is shown as "3800 mv".
 */
package com.caldazo.avengers.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.caldazo.avengers.Pages;
import com.caldazo.avengers.R;
import com.caldazo.avengers.manager.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The Device tab shows the CPU card, then the memory card under "Monitor" and the battery card under "Status". */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {

    @Test
    public void deviceTabShowsCpuMemoryAndBatteryCards() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 30 gives GiB in bytes: 4 GiB total and 1 GiB free.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3800));

        // The assertions look for whole strings, so each value must be a text of its own in the
        // list Pages.texts returns.
        List<String> texts = Pages.texts(Pages.host(new GameMonitorFragment()));
        // The first assertion prints the whole list when it fails, to show what the tab did show.
        assertTrue(texts.toString(), texts.contains(AppManager.INSTANCE.getCpuArch()));
        assertTrue(texts.contains(app.getString(R.string.game_monitor_title)));
        assertTrue(texts.contains("75%"));
        assertTrue(texts.contains(app.getString(R.string.game_status_title)));
        assertTrue(texts.contains("42%"));
        assertTrue(texts.contains("3800 mv"));
    }
}
