package com.caldazo.avengers.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.avengers.Pages;
import com.caldazo.avengers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J17: turning a saver mode off brings back automatic brightness and the ringer. */
@RunWith(RobolectricTestRunner.class)
public class SaverRestoreTest {

    private static void tapClassic(FragmentActivity host) {
        String title = host.getString(R.string.battery_mode_classic);
        Pages.texts(host);
        RecyclerView list = Pages.find(host.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowTitle = list.getChildAt(i).findViewById(R.id.list_item_title);
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                list.getChildAt(i).findViewById(R.id.list_item_switch).performClick();
                Pages.idle(600);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void autoBrightnessAndRingerComeBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        AudioManager audio = app.getSystemService(AudioManager.class);
        int ring = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
        audio.setStreamVolume(AudioManager.STREAM_RING, ring, 0);
        FragmentActivity host = Pages.host(new BatteryFragment());

        tapClassic(host);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));

        tapClassic(host);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(ring, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
