/*
 * Robolectric tests that walk the game features through their real screens: the Game tab in
 * HomeActivity following GameAddActivity, GameLaunchActivity saving one game's options,
 * GameBoostActivity applying them and launching the game, and the Device tab's build and display
 * rows. Each test runs with the single package GAME installed in setUp. Screens are laid out at
 * 720×1280 px so RecyclerView rows exist as children, and idle() runs the main looper with short
 * sleeps so work started on other threads can post its results back. Helpers find nested
 * fragments, list an adapter's row types, find the game's row and search a view tree for text.
 */
package com.caldazo.avengers.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.avengers.R;
import com.caldazo.avengers.manager.AppInfo;
import com.caldazo.dante.HomeActivity;
import com.caldazo.walkr.dialog.DialogMessage;
import com.caldazo.walkr.view.ItemListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.Model;
import app.presenter.AppPrefs;
import app.presenter.ItemType;

/**
 * The games jobs: the Game tab, adding games, a game's options, the boost and
 * the Device tab. A game is installed as the host installs one: a package with a launcher
 * activity and the PACKAGE_ADDED broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameScreensTest {
    /**
     * Package name shared by setUp and the assertions; its label is "Example Game".
     */
    private static final String GAME = "com.example.game";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = GAME;
        applicationInfo.nonLocalizedLabel = "Example Game";
        // The source path names a file that isn't there, so the package has a path set with no APK
        // behind it.
        applicationInfo.sourceDir = "/nonexistent/" + GAME + ".apk";
        applicationInfo.publicSourceDir = applicationInfo.sourceDir;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = GAME;
        packageInfo.versionName = "1.0";
        packageInfo.applicationInfo = applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ComponentName main = new ComponentName(GAME, GAME + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // The broadcast lets receivers registered for PACKAGE_ADDED learn of the game, as after a
        // real install.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GAME)));
        idle();
    }

    /** Runs the main looper until the work the screens start on other threads is back. */
    private static void idle() {
        // A first second of looper time fires delayed posts; then 30 rounds of a 10 ms sleep and
        // an idle give background threads about 300 ms to post back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller can still see it.
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // 720×1280 px is 360×640 dp at xhdpi's factor of 2, the size the class's qualifiers set.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // Idling after layout lets RecyclerView attach its children and run posted updates.
        idle();
    }

    private static <T extends Fragment> T findFragment(FragmentManager manager, Class<T> type) {
        // Depth-first: a match at this level wins before any child manager is searched.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // getChildFragmentManager throws for a fragment not attached to a host, so only added
            // fragments are searched further.
            if (fragment.isAdded()) {
                T inner = findFragment(fragment.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    private static List<Integer> types(ItemListAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Types come from the adapter, so rows that aren't laid out are included too.
            types.add(adapter.getItemAt(i).getType());
        }
        return types;
    }

    /** The row view of [type] whose AppInfo is the game, among the list's laid-out children. */
    private static View rowOfGame(RecyclerView list, int type) {
        ItemListAdapter adapter = (ItemListAdapter) list.getAdapter();
        // Only laid-out children are searched, so the game's row must be on screen for it to be
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            Model model = adapter.getItemAt(list.getChildAdapterPosition(child));
            if (model != null && model.getType() == type && model.getArg1() instanceof AppInfo
                    && ((AppInfo) model.getArg1()).getPackageName().equals(GAME)) {
                return child;
            }
        }
        return null;
    }

    private static boolean showsText(View view, String text) {
        // contentEquals compares with any CharSequence, so styled text matches by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Recursion through ViewGroups finds the text at any depth of the row.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void allowWriteSettings(boolean allowed) {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_IGNORED is used for the denied case, MODE_ALLOWED for the granted one.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    @Test
    public void gameTabFollowsTheAddScreenAndOpensTheGame() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        layout(home.get());
        GameFragment gameTab = findFragment(home.get().getSupportFragmentManager(), GameFragment.class);
        assertNotNull(gameTab);
        // Nothing saved under KEY_GAME_ADD gives the EMPTY row.
        assertTrue(types(gameTab.getAdapter()).contains(ItemType.EMPTY));

        // The add screen lists the launchable game with its label and a switch.
        GameAddActivity add = Robolectric.buildActivity(GameAddActivity.class,
                new Intent(app, GameAddActivity.class)).setup().get();
        layout(add);
        // The add screen's row has the GAME_ADD_ITEM type; layout(add) above is what puts it among
        // the list's children.
        View addRow = rowOfGame(add.getRecyclerView(), ItemType.GAME_ADD_ITEM);
        assertNotNull(addRow);
        assertEquals("Example Game", ((TextView) addRow.findViewById(R.id.name)).getText().toString());
        addRow.findViewById(R.id.game_add_switch).performClick();
        idle();
        // With a single game the saved list is the bare package name, with no comma.
        assertEquals(GAME, AppPrefs.getPrefs().getString("KEY_GAME_ADD", ""));

        // The Game tab has followed through AppPrefs.eventFlow.
        layout(home.get());
        // The tab's adapter is read again after layout(home), so its rows show the new list.
        List<Integer> rows = types(gameTab.getAdapter());
        assertTrue(rows.contains(ItemType.GAME_ITEM));
        assertFalse(rows.contains(ItemType.EMPTY));
        View gameRow = rowOfGame(gameTab.getRecyclerView(), ItemType.GAME_ITEM);
        assertNotNull(gameRow);
        assertTrue(showsText(gameRow, "Example Game"));

        // A game's options start from the row: GameLaunchActivity with the package as "app_info".
        gameRow.performClick();
        // getNextStartedActivity returns the intent the click asked to start; Robolectric does not
        // launch it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameLaunchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(GAME, started.getStringExtra("app_info"));

        // An uninstalled game drops out of the list the tab builds.
        shadowOf(app.getPackageManager()).removePackage(GAME);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + GAME)));
        idle();
        // The tab is rebuilt by hand with afterSetup, so the assertion reads a list built after
        // the package is gone.
        gameTab.afterSetup();
        assertFalse(types(gameTab.getAdapter()).contains(ItemType.GAME_ITEM));
    }

    @Test
    public void launchScreenSavesTheGameOptions() {
        Intent intent = new Intent(app, GameLaunchActivity.class).putExtra("app_info", GAME);
        GameLaunchActivity launch = Robolectric.buildActivity(GameLaunchActivity.class, intent).setup().get();
        layout(launch);
        assertEquals("Example Game", ((TextView) launch.findViewById(R.id.text_name)).getText().toString());

        // One tap saves the option; both the AppPrefs accessor and the raw key GAME +
        // "ringtone_enable" are checked, tying the accessor to that key format.
        launch.findViewById(R.id.switch_ringtone).performClick();
        idle();
        assertTrue(AppPrefs.isRingtoneEnabled(GAME));
        assertTrue(AppPrefs.getPrefs().getBoolean(GAME + "ringtone_enable", false));

        // Without the write-settings grant brightness stays off and the permission dialog shows.
        allowWriteSettings(false);
        launch.findViewById(R.id.switch_brightness).performClick();
        idle();
        assertFalse(AppPrefs.isBrightnessEnabled(GAME));
        boolean dialogShown = false;
        // The permission prompt is found as a DialogMessage among the activity's fragments; |=
        // stays true once any fragment matches.
        for (Fragment fragment : launch.getSupportFragmentManager().getFragments()) {
            dialogShown |= fragment instanceof DialogMessage;
        }
        assertTrue(dialogShown);

        allowWriteSettings(true);
        // With the grant now given, the same tap turns brightness on.
        launch.findViewById(R.id.switch_brightness).performClick();
        idle();
        assertTrue(AppPrefs.isBrightnessEnabled(GAME));

        // The media value row opens the value popup; the bar's value is saved and shown.
        launch.findViewById(R.id.slider_media).performClick();
        idle();
        SeekBar seek = launch.getWindow().getDecorView().findViewById(R.id.cpu_freq_max_seek);
        assertNotNull(seek);
        // setProgress alone saves the value: no further tap is needed before AppPrefs and
        // text_media show 30.
        seek.setProgress(30);
        assertEquals(30, AppPrefs.getMediaValue(GAME));
        assertEquals("30", ((TextView) launch.findViewById(R.id.text_media)).getText().toString());

        // The boost starts from the launch button with the package and the icon's place.
        launch.findViewById(R.id.launch).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GameBoostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(GAME, started.getStringExtra("package_name"));
        // The icon's place is checked only for presence, since it depends on where the laid-out
        // icon sits.
        assertTrue(started.hasExtra("icon_x_pos"));
        assertTrue(started.hasExtra("icon_y_pos"));
    }

    @Test
    public void boostAppliesTheSavedOptionsAndLaunchesTheGame() {
        // With the grant given, brightness and rotation can be written to system settings.
        allowWriteSettings(true);
        AppPrefs.getPrefs().edit()
                .putBoolean(GAME + "media_enable", true).putInt(GAME + "media_value", 60)
                .putBoolean(GAME + "ringtone_enable", true).putInt(GAME + "ringtone_value", 40)
                .putBoolean(GAME + "brightness_enable", true).putInt(GAME + "brightness_value", 50)
                .putBoolean(GAME + "auto_rotate_enable", true)
                .commit();
        // Auto-rotate starts on so that the check below can see the boost turn it off.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        Intent intent = new Intent(app, GameBoostActivity.class).putExtra("package_name", GAME)
                .putExtra("icon_x_pos", 10).putExtra("icon_y_pos", 20);
        ActivityController<GameBoostActivity> controller = Robolectric.buildActivity(GameBoostActivity.class, intent).setup();
        layout(controller.get());
        controller.windowFocusChanged(true);
        // Entry 400 ms, options and dots 4000 ms, exit 400 ms.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // idle() after the six seconds lets the boost's background work post back.
        idle();

        AudioManager audio = app.getSystemService(AudioManager.class);
        // Volumes are percentages of each stream's max with integer division: for a max of 15, 60
        // % gives 15 * 60 / 100 = 9.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 60 / 100,
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING) * 40 / 100,
                audio.getStreamVolume(AudioManager.STREAM_RING));
        // With auto_rotate_enable true the boost takes ACCELEROMETER_ROTATION from 1 to 0.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        // Brightness mode 0 is manual mode; the level itself is only required to be positive.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertTrue(Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) > 0);

        View cover = controller.get().findViewById(R.id.cover);
        // The cover is visible once the boost has finished; tapping it starts the game and
        // finishes the boost screen.
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // Only the package is checked, not which of its activities the intent names.
        assertEquals(GAME, started.getComponent().getPackageName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void deviceTabShowsBuildAndDisplayFacts() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        layout(home.get());
        GameMonitorFragment deviceTab = findFragment(home.get().getSupportFragmentManager(), GameMonitorFragment.class);
        assertNotNull(deviceTab);
        boolean model = false;
        boolean sdk = false;
        boolean resolution = false;
        // Only INFO rows are inspected; each holds a label in getArg1 and a value in getArg2.
        for (Model row : deviceTab.getAdapter().getItems()) {
            if (row.getType() != ItemType.INFO) {
                continue;
            }
            // Model and API level are matched with their values, and resolution only by its label,
            // since its value depends on the display set-up.
            model |= app.getString(R.string.device_model).equals(row.getArg1()) && Build.MODEL.equals(row.getArg2());
            sdk |= app.getString(R.string.system_api_level).equals(row.getArg1())
                    && String.valueOf(Build.VERSION.SDK_INT).equals(row.getArg2());
            resolution |= app.getString(R.string.display_resolution).equals(row.getArg1());
        }
        assertTrue(model);
        assertTrue(sdk);
        assertTrue(resolution);
    }
}
