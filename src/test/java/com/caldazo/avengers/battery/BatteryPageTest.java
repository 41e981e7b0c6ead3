/*
 * Robolectric tests that drive the battery screens and read back system settings, app preferences
 * and view state. The saver-mode test taps switches on the battery page one after another, because
 * each tap depends on the mode the previous one left. The notification test sets the saved
 * settings before it starts the card, then checks that the restore button writes them back. The
 * swipe-card test sends a sticky battery broadcast and checks what the card shows. Settings,
 * AudioManager and AppPrefs are shared state that every step reads and writes.
 */
package com.caldazo.avengers.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.caldazo.avengers.Pages;
import com.caldazo.avengers.R;
import com.caldazo.walkr.notification.NotificationBatteryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.presenter.AppPrefs;

/**
 * The battery page's saver modes change the system settings and restore them; the battery
 * notification's restore button does the same; the battery swipe card.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryPageTest {

    /**
     * Finds the list row whose title view shows the given text, then returns the switch inside
     * that row. Each assertion calls it again, so it always reads the row the page shows at that
     * moment, never a view held from an earlier step.
     */
    private static View switchOfRow(FragmentActivity host, String title) {
        return Pages.row(host.getWindow().getDecorView(), R.id.list_item_title, title).findViewById(R.id.list_item_switch);
    }

    @Test
    public void saverModesApplyTheirSettingsAndTheLastTapRestores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Allows the write-settings app op for this app's uid, so the page passes its check for
        // permission to change system settings and writes brightness and time-out during the test.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ContentResolver resolver = app.getContentResolver();
        // These starting values are what the last tap must bring back: brightness 204 and a 120000
        // ms time-out, both different from anything either mode sets.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 204);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        // Custom mode reads its values from these prefs. The stored time-out of 60 comes back as
        // 60000 in the system setting, so the pref holds seconds and the system value is in
        // milliseconds.
        AppPrefs.getPrefs().edit().putInt("MODE_CUSTOM_BRIGHT", 70).putInt("MODE_CUSTOM_TIME_OUT", 60).commit();
        FragmentActivity host = Pages.host(new BatteryFragment());
        String classic = app.getString(R.string.battery_mode_classic);
        String custom = app.getString(R.string.battery_screen_timeout);

        // Turns classic mode on. The page sets brightness 127 and a 30000 ms time-out, turns the
        // saver flag on, and leaves the classic switch checked. The assertions read all of this
        // only after Pages.idle has waited.
        switchOfRow(host, classic).performClick();
        Pages.idle(600);
        assertEquals(127, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(AppPrefs.getPrefs().getBoolean("KEY_SAVER_SWITCH", false));
        assertTrue(((CompoundButton) switchOfRow(host, classic)).isChecked());

        // Tapping another mode while one is active switches modes rather than stacking them:
        // custom's values replace classic's, the saved mode becomes custom, and only the custom
        // switch stays checked.
        switchOfRow(host, custom).performClick();
        Pages.idle(600);
        assertEquals(178, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals("SAVER_MODE_CUSTOM", AppPrefs.getPrefs().getString("KEY_SAVER_MODE", ""));
        assertFalse(((CompoundButton) switchOfRow(host, classic)).isChecked());
        assertTrue(((CompoundButton) switchOfRow(host, custom)).isChecked());

        // A second tap on the active mode turns the saver off. Settings go back to 204 and 120000,
        // the values from before classic was turned on, not classic's 127 and 30000. So the values
        // saved when the first mode started survive the switch between modes.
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
        // The broadcast is sticky and is sent before the activity is built, so it is already
        // waiting when the card registers for ACTION_BATTERY_CHANGED. Only the voltage is checked:
        // 3800 is shown as "3800 mv".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3800));
        Pages.idle(200);
        BatSwipeActivity activity = Robolectric.buildActivity(BatSwipeActivity.class, new Intent(app, BatSwipeActivity.class)).setup().get();
        Pages.idle(400);
        java.util.List<String> texts = Pages.texts(activity);
        assertTrue(texts.toString(), texts.contains("3800 mv"));
        // The card also shows the classic mode label, the same string the battery page uses for
        // that row.
        assertTrue(texts.contains(app.getString(R.string.battery_mode_classic)));
    }

    @Test
    public void batteryNotificationRestoreBringsBackTheSettingsAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // These prefs stand for the values saved when the saver started. The time-out of 45 must
        // come back as 45000 ms, and a ring volume of 100 must leave the ring stream at its
        // maximum.
        AppPrefs.getPrefs().edit().putBoolean("OLD_BRIGHTNESS_AUTO", true).putInt("OLD_TIME_OUT", 45)
                .putInt("OLD_RING_VOLUME", 100).commit();
        // The current state is set to differ from every saved value: saver on, manual brightness,
        // ring volume 0. A restore that did nothing would fail every assertion.
        BatterySaveManager.INSTANCE.setSaverSwitch(true);
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);

        NotificationBatteryActivity card = Robolectric.buildActivity(NotificationBatteryActivity.class,
                new Intent(app, NotificationBatteryActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The wait before the click lets the card finish starting. The wait after it lets the
        // restore and the finish take effect.
        card.findViewById(R.id.restore_btn).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(45000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        // The saved ring value of 100 ends up at the stream maximum, whatever that maximum is on
        // this device.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
        assertFalse(BatterySaveManager.INSTANCE.getSaverSwitch());
        // After restoring, the card finishes itself and turns the saver flag off.
        assertTrue(card.isFinishing());
    }
}
