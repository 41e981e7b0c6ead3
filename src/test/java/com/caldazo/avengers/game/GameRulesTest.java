/*
 * Robolectric tests of the rules the game features rest on: how KEY_GAME_ADD is parsed and
 * written, and that GameBoostActivity leaves a setting alone when its switch is off or when the
 * write-settings grant isn't given. setUp installs two launchable packages the way the host sees
 * an install and idles so the PACKAGE_ADDED broadcasts are handled. The first test writes the
 * saved list directly and reads it back both through AppPrefs and through the Game tab built
 * inside HomeActivity. The second stores one game's options, denies the grant and checks audio and
 * system settings after the boost has run.
 */
package com.caldazo.avengers.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.caldazo.avengers.R;
import com.caldazo.avengers.manager.AppInfo;
import com.caldazo.dante.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.Model;
import app.presenter.AppPrefs;
import app.presenter.ItemType;

/** The rules the games jobs rest on: the saved list's format, options left off, a missing grant. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install("com.example.first");
        install("com.example.second");
        // One second of looper time lets the PACKAGE_ADDED broadcasts reach their receivers before
        // a test runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void install(String pkg) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        // nonLocalizedLabel gives the package a label without resources; the package name serves
        // as that label.
        info.nonLocalizedLabel = pkg;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // An activity with a MAIN/LAUNCHER filter makes queries for launchable activities return
        // the package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    private void allowWriteSettings(boolean allowed) {
        // Sets the WRITE_SETTINGS app op for this app's own uid and package; MODE_IGNORED stands
        // for the grant not given.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    @Test
    public void savedListIsCommaSeparatedWholeEntriesInOrderAndUninstalledOnesDrop() {
        // commit writes synchronously, so the reads below see the list at once; com.example.gone
        // is never installed.
        AppPrefs.getPrefs().edit().putString("KEY_GAME_ADD", "com.example.second,com.example.gone,com.example.first").commit();
        assertTrue(AppPrefs.isGameAdded("com.example.first"));
        // Matching is by whole entries, so a prefix of a saved name, or an empty string, counts as
        // not added.
        assertFalse(AppPrefs.isGameAdded("com.example"));
        assertFalse(AppPrefs.isGameAdded(""));

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Lets the tab build its list, including any background loading, before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GameFragment gameTab = null;
        // The Game tab is a child fragment of the first fragment in HomeActivity's manager.
        for (Fragment page : home.get().getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page instanceof GameFragment) gameTab = (GameFragment) page;
        }
        List<String> games = new ArrayList<>();
        for (Model row : gameTab.getAdapter().getItems()) {
            if (row.getType() == ItemType.GAME_ITEM) games.add(((AppInfo) row.getArg1()).getPackageName());
            // No EMPTY row may appear while saved games are installed, even though one saved name
            // isn't.
            assertFalse(row.getType() == ItemType.EMPTY);
        }
        // Saved order is kept, second before first, and com.example.gone is dropped because it
        // isn't installed.
        assertEquals(List.of("com.example.second", "com.example.first"), games);

        AppPrefs.setGameAddList(List.of("com.example.first"));
        // A one-element list is written as the bare name, with no comma.
        assertEquals("com.example.first", AppPrefs.getPrefs().getString("KEY_GAME_ADD", null));
    }

    @Test
    public void boostAppliesNoOptionWhoseSwitchIsOffAndNoSettingWithoutTheGrant() {
        String game = "com.example.first";
        allowWriteSettings(false);
        // Option keys are the package name followed directly by the option name, as in
        // "com.example.firstmedia_value".
        AppPrefs.getPrefs().edit()
                .putBoolean(game + "media_enable", false).putInt(game + "media_value", 60)
                .putBoolean(game + "brightness_enable", true).putInt(game + "brightness_value", 50)
                .commit();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Starting values of 3 and 17 are set so that any change made by the boost would show.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 17);

        Intent intent = new Intent(app, GameBoostActivity.class).putExtra("package_name", game)
                .putExtra("icon_x_pos", 0).putExtra("icon_y_pos", 0);
        ActivityController<GameBoostActivity> boost = Robolectric.buildActivity(GameBoostActivity.class, intent).setup();
        boost.windowFocusChanged(true);
        // Six seconds covers the whole boost run, the same span the full-flow boost test uses.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        // The media switch is off: its row is gone and the volume stays.
        assertEquals(View.GONE, boost.get().findViewById(R.id.media).getVisibility());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Brightness is on, but without the write-settings grant the system value stays.
        assertEquals(17, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }
}
