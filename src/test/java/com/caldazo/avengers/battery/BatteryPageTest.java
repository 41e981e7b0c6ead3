package com.caldazo.avengers.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.avengers.Pages;
import com.caldazo.avengers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.presenter.AppPrefs;

/** J17: the battery page's saver modes change the system settings and restore them; the battery swipe card. */
@RunWith(RobolectricTestRunner.class)
public class BatteryPageTest {

    private static View switchOfRow(FragmentActivity host, String title) {
        Pages.texts(host);
        RecyclerView list = Pages.find(host.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowTitle = list.getChildAt(i).findViewById(R.id.list_item_title);
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) return list.getChildAt(i).findViewById(R.id.list_item_switch);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void saverModesApplyTheirSettingsAndTheLastTapRestores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 204);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        AppPrefs.getPrefs().edit().putInt("MODE_CUSTOM_BRIGHT", 70).putInt("MODE_CUSTOM_TIME_OUT", 60).commit();
        FragmentActivity host = Pages.host(new BatteryFragment());
        String classic = app.getString(R.string.battery_mode_classic);
        String custom = app.getString(R.string.battery_screen_timeout);

        switchOfRow(host, classic).performClick();
        Pages.idle(600);
        assertEquals(127, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(AppPrefs.getPrefs().getBoolean("KEY_SAVER_SWITCH", false));
        assertTrue(((CompoundButton) switchOfRow(host, classic)).isChecked());

        switchOfRow(host, custom).performClick();
        Pages.idle(600);
        assertEquals(178, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals("SAVER_MODE_CUSTOM", AppPrefs.getPrefs().getString("KEY_SAVER_MODE", ""));
        assertFalse(((CompoundButton) switchOfRow(host, classic)).isChecked());
        assertTrue(((CompoundButton) switchOfRow(host, custom)).isChecked());

        switchOfRow(host, custom).performClick();
        Pages.idle(600);
        assertEquals(204, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(AppPrefs.getPrefs().getBoolean("KEY_SAVER_SWITCH", true));
        assertFalse(((CompoundButton) switchOfRow(host, custom)).isChecked());
    }

    @Test
    public void batterySwipeCardShowsTheBroadcastBattery() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3800));
        Pages.idle(200);
        BatSwipeActivity activity = Robolectric.buildActivity(BatSwipeActivity.class, new Intent(app, BatSwipeActivity.class)).setup().get();
        Pages.idle(400);
        java.util.List<String> texts = Pages.texts(activity);
        assertTrue(texts.toString(), texts.contains("3800 mv"));
        assertTrue(texts.contains(app.getString(R.string.battery_mode_classic)));
    }

    @Test
    public void batteryPageIsHeadedByTheSaverTitleAndItsLine() {
        FragmentActivity host = Pages.host(new BatteryFragment());
        java.util.List<String> texts = Pages.texts(host);
        assertTrue(texts.contains(host.getString(R.string.battery_save_mode)));
        assertTrue(texts.contains(host.getString(R.string.battery_save_mode_sub)));
    }
}
