/*
 * Starts the app manager, app detail, app list, memory, app cache, sensor and settings screens and
 * checks their lists, clicks and saved choices. Each test works against a package manager, sensor
 * manager and preferences set up by the test itself. Before every test, setUp installs one user
 * app through the shadow package manager and the package added broadcast. Every step is followed
 * by idle, because results come back to the main looper some time after the action that started
 * them. Lists are read from adapters as Model rows, where an app row carries an AppInfo in arg1.
 */
package com.caldazo.avengers.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldazo.avengers.R;
import com.caldazo.avengers.manager.AppInfo;
import com.caldazo.avengers.manager.AppManager;
import com.caldazo.avengers.memory.AppCacheActivity;
import com.caldazo.avengers.sensor.SensorActivity;
import com.caldazo.avengers.sensor.SensorDetailActivity;
import com.caldazo.avengers.setting.SettingHaloActivity;
import com.caldazo.avengers.setting.TemperatureAlertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import app.model.Model;
import app.presenter.AppPrefs;
import app.presenter.ItemType;
import app.presenter.ValueFormatter;

/**
 * The app manager, sensors, app cache and the halo and temperature alert settings, each started
 * by its intent as the host starts it. Packages are installed and removed
 * through the package manager and the broadcasts the host sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerScreensTest {
    /**
     * setUp installs this package before each test; the detail tests expect it to have no launcher
     * entry.
     */
    private static final String USER_APP = "com.example.user.app";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a fresh application, so the package is installed again every time.
        install(USER_APP);
    }

    private void install(String packageName) {
        install(packageName, null);
    }

    private void install(String packageName, String label) {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        applicationInfo.nonLocalizedLabel = label;
        // sourceDir and publicSourceDir point at a path with no file, so the fields screens read
        // are filled without a real APK.
        applicationInfo.sourceDir = "/nonexistent/" + packageName + ".apk";
        applicationInfo.publicSourceDir = applicationInfo.sourceDir;
        applicationInfo.targetSdkVersion = 33;
        applicationInfo.minSdkVersion = 24;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        // 1.2.3 is the value the detail test expects in the version card.
        packageInfo.versionName = "1.2.3";
        packageInfo.applicationInfo = applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        // Installing through the shadow alone sends no broadcast, so the added broadcast is sent
        // as the system would send it, and the screens' reactions are then drained.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        idle();
    }

    /** Runs the main looper until the background work the screens start (sorting, loading) is back. */
    private static void idle() {
        // Three seconds of looper time first run any posted and delayed work. Then 30 rounds of a
        // 10 ms real sleep, each followed by another idle, give other threads about 300 ms to post
        // their results back.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored rather than dropped, and the loop carries on.
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Returns true when any row's arg1 is an AppInfo for this package. Rows of other kinds, such
     * as headers, fail the instanceof check and are skipped, and an empty list gives false.
     */
    private static boolean listsPackage(List<Model> items, String packageName) {
        for (Model model : items) {
            if (model.getArg1() instanceof AppInfo && ((AppInfo) model.getArg1()).getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void appActivityListsUserAppsAndDropsRemovedOnes() {
        Activity activity = Robolectric.buildActivity(AppActivity.class, new Intent(app, AppActivity.class)).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.walkr_pager);
        // There are three tabs; the user app tab is the one whose app_scope argument is 0.
        assertEquals(3, pager.getAdapter().getCount());

        AppListFragment userTab = null;
        for (Fragment fragment : ((AppActivity) activity).getSupportFragmentManager().getFragments()) {
            // If several fragments match, the last one wins; the assert below fails when none
            // matches.
            if (fragment instanceof AppListFragment && fragment.requireArguments().getInt("app_scope") == 0) {
                userTab = (AppListFragment) fragment;
            }
        }
        assertNotNull(userTab);
        assertTrue(listsPackage(userTab.getAdapter().getItems(), USER_APP));

        // The package is removed from the shadow and the removed broadcast is sent, so both the
        // tab's adapter and AppManager's app list must drop it.
        shadowOf(app.getPackageManager()).removePackage(USER_APP);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + USER_APP)));
        idle();
        assertFalse(listsPackage(userTab.getAdapter().getItems(), USER_APP));
        // The shared AppManager.instance list is checked as well, so the app must be gone from
        // more than just this tab.
        for (AppInfo info : AppManager.instance.getAllApps()) {
            assertFalse(info.getPackageName().equals(USER_APP));
        }
    }

    @Test
    public void emptyAppListKeepsItsHeader() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, new Intent(app, AppActivity.class)).setup().get();
        idle();
        int emptyTabs = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A tab counts as empty when AppManager has no apps for its scope. Such a tab must
            // still start with an APP_LIST_HEADER row, not be left with an empty adapter.
            if (fragment instanceof AppListFragment && AppManager.instance.getAppList(fragment.requireArguments().getInt("app_scope")).isEmpty()) {
                emptyTabs++;
                assertEquals(ItemType.APP_LIST_HEADER, ((AppListFragment) fragment).getAdapter().getItems().get(0).getType());
            }
        }
        // At least one scope must be empty in the test runtime, or nothing would have been
        // checked.
        assertTrue(emptyTabs > 0);
    }

    @Test
    public void appListFollowsTheSortChosenInThePopup() {
        // Zeta is installed before Alpha, so install order is the reverse of the name order the
        // test waits for.
        install("com.example.zeta", "Zeta");
        install("com.example.alpha", "Alpha");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, new Intent(app, AppActivity.class)).setup().get();
        idle();
        AppListFragment userTab = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppListFragment && fragment.requireArguments().getInt("app_scope") == 0) {
                userTab = (AppListFragment) fragment;
            }
        }
        assertNotNull(userTab);
        // What PopSortSaver does: save the key, then push it to the activity's SortViewModel.
        AppPrefs.getPrefs().edit().putString("key_sort_by", "sort_by_name").commit();
        // The SortViewModel is fetched with the activity as owner, so the new value reaches the
        // tabs that observe it there.
        new androidx.lifecycle.ViewModelProvider(activity).get(viewmodel.SortViewModel.class).getSortBy().setValue("sort_by_name");
        idle();
        List<String> order = new ArrayList<>();
        for (Model model : userTab.getAdapter().getItems()) {
            if (model.getArg1() instanceof AppInfo) order.add(((AppInfo) model.getArg1()).getPackageName());
        }
        // Only the relative order of the two installed apps is checked.
        assertTrue(order.indexOf("com.example.alpha") < order.indexOf("com.example.zeta"));
    }

    @Test
    public void appRowShowsItsActivitiesAgainWhenReusedAfterASort() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, new Intent(app, AppActivity.class)).setup().get();
        // The texts are read once before the sort, so row views already exist for the sort to
        // reuse.
        com.caldazo.avengers.Pages.texts(activity);
        // By name, this app and USER_APP (no components) swap places, and each row reuses the other's view.
        AppPrefs.getPrefs().edit().putString("key_sort_by", "sort_by_name").commit();
        new androidx.lifecycle.ViewModelProvider(activity).get(viewmodel.SortViewModel.class).getSortBy().setValue("sort_by_name");
        idle();
        com.caldazo.avengers.Pages.texts(activity);
        int rows = 0;
        for (TextView name : textViews(activity.getWindow().getDecorView())) {
            // Only rows for this app are counted. Each must show item_app_detail_1_title_layout
            // again, even in a view that was last bound to an app without activities.
            if (name.getId() == R.id.app_pname && name.getText().toString().equals(app.getPackageName())) {
                rows++;
                assertEquals(View.VISIBLE, ((View) name.getParent()).findViewById(R.id.item_app_detail_1_title_layout).getVisibility());
            }
        }
        // rows > 0 stops the test from passing when this app is not among the laid-out rows.
        assertTrue(rows > 0);
    }

    /**
     * Collects every TextView under the view depth first, the view itself included; a view that is
     * not a ViewGroup ends the recursion.
     */
    private static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) out.addAll(textViews(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void appDetailUninstallsAndLaunches() {
        Intent intent = new Intent(app, AppDetailActivity.class).putExtra("app_info", USER_APP);
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        idle();
        // This card starts the system uninstall with ACTION_DELETE and a package: URI.
        activity.findViewById(R.id.app_detail_card_imei).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:" + USER_APP, started.getDataString());

        // The app itself has a launcher entry, so its launch button is shown and starts it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launch part runs only when this app resolves as a launcher entry in the test
        // runtime, and is skipped otherwise.
        if (!app.getPackageManager().queryIntentActivities(launcher, 0).isEmpty()) {
            Intent self = new Intent(app, AppDetailActivity.class).putExtra("app_info", app.getPackageName());
            AppDetailActivity own = Robolectric.buildActivity(AppDetailActivity.class, self).setup().get();
            idle();
            assertEquals(View.VISIBLE, own.findViewById(R.id.fab_apps).getVisibility());
            own.findViewById(R.id.fab_apps).performClick();
            assertEquals(app.getPackageName(), shadowOf(own).getNextStartedActivity().getComponent().getPackageName());
        }
    }

    @Test
    public void batteryBroadcastFillsTheSnapshotAndRaisesTheAlert() {
        // Battery alerts are switched on and the last alarm time is cleared, so a time above 0
        // afterwards comes from handling this broadcast.
        AppPrefs.getPrefs().edit().putBoolean("temperature_enable_battery", true).commit();
        AppPrefs.INSTANCE.setLastBatteryAlarmTime(0);
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 700 is 70 °C, which getTemp
        // reports as 70.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
                .putExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, 700);
        // The broadcast is sent sticky, as the system sends it, so a receiver registered after
        // this still gets it.
        app.sendStickyBroadcast(battery);
        idle();
        // The level is 42 of a scale of 100, so it reads 42 whether taken raw or as a percentage.
        assertEquals(42, AppManager.instance.getB().getLevel());
        assertEquals(70, AppManager.instance.getB().getTemp());
        // 70 °C is above the default threshold of 60, so the alert was stamped.
        assertTrue(AppPrefs.INSTANCE.getLastBatteryAlarmTime() > 0);
    }

    @Test
    public void appDetailShowsThePackageAndOpensSystemDetails() {
        Intent intent = new Intent(app, AppDetailActivity.class).putExtra("app_info", USER_APP);
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        idle();
        // No label was given at install, so the header holds the package name.
        assertEquals(USER_APP, ((TextView) activity.findViewById(R.id.app_header_title)).getText().toString());
        assertEquals("1.2.3", ((TextView) activity.findViewById(R.id.app_detail_card_version_value)).getText().toString());
        // No launcher entry, so the launch button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fab_apps).getVisibility());

        // This card opens the system app details page for the package and closes the detail
        // screen.
        activity.findViewById(R.id.app_detail_card_csv).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + USER_APP, started.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appListActivityShowsTheGivenPackages() {
        ArrayList<String> names = new ArrayList<>();
        names.add(USER_APP);
        names.add(app.getPackageName());
        // The screen lists only the packages named in PACKAGE_NAMES.
        Intent intent = new Intent(app, AppListActivity.class).putStringArrayListExtra("PACKAGE_NAMES", names);
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
        idle();
        RecyclerView list = activity.getRecyclerView();
        // Two apps with one divider between them.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void memoryPageListsCachesAndOpensTheAppCacheScreen() {
        // USER_APP is made to resolve as a launcher app, reusing the ApplicationInfo installed in
        // setUp, so it can appear in the memory page's garbage rows.
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        android.content.pm.ResolveInfo resolveInfo = new android.content.pm.ResolveInfo();
        resolveInfo.activityInfo = new android.content.pm.ActivityInfo();
        resolveInfo.activityInfo.packageName = USER_APP;
        resolveInfo.activityInfo.name = USER_APP + ".Main";
        resolveInfo.activityInfo.applicationInfo = app.getPackageManager().getInstalledApplications(0).stream()
                .filter(info -> info.packageName.equals(USER_APP)).findFirst().get();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcherIntent, resolveInfo);

        // MemoryFragment is hosted in a bare FragmentActivity and added with commitNow, so its
        // view exists before idling.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.caldazo.avengers.memory.MemoryFragment fragment = new com.caldazo.avengers.memory.MemoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        int garbagePosition = -1;
        List<Model> items = fragment.getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            // The last GARBAGE row is taken; the value stays -1 when there is none, which fails
            // the assert.
            if (items.get(i).getType() == ItemType.GARBAGE) garbagePosition = i;
        }
        assertTrue(garbagePosition >= 0);

        RecyclerView list = fragment.recyclerView;
        // A RecyclerView creates holders only for positions it has laid out, so the list is
        // measured and laid out at 720 by 4000 px, tall enough for the garbage row to get a holder
        // to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        idle();
        list.findViewHolderForAdapterPosition(garbagePosition).itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AppCacheActivity.class.getName(), started.getComponent().getClassName());
        // The garbage row passes the package to AppCacheActivity in app_info.
        assertEquals(USER_APP, started.getStringExtra("app_info"));
    }

    @Test
    public void appCacheUninstallsThroughTheSystem() {
        Intent intent = new Intent(app, AppCacheActivity.class)
                .putExtra("app_info", USER_APP)
                .putExtra("cache_size", "12 MB");
        AppCacheActivity activity = Robolectric.buildActivity(AppCacheActivity.class, intent).setup().get();
        idle();
        assertEquals("12 MB", ((TextView) activity.findViewById(R.id.tv_item_size)).getText().toString());
        activity.findViewById(R.id.btn_uninstall).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:" + USER_APP, started.getDataString());
    }

    @Test
    public void sensorsAreListedAndShownInDetail() {
        SensorManager sensorManager = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        // The accelerometer is added to the shadow SensorManager before the list opens; the same
        // Sensor is used later for its id and its event.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);

        SensorActivity list = Robolectric.buildActivity(SensorActivity.class, new Intent(app, SensorActivity.class)).setup().get();
        idle();
        int sensorRows = 0;
        for (Model model : list.getAdapter().getItems()) {
            if (model.getType() == ItemType.SENSOR_ITEM) sensorRows++;
        }
        // The count is compared with getSensorList(Sensor.TYPE_ALL), so sensors the runtime
        // already provides count too, with one SENSOR_ITEM per sensor.
        assertEquals(sensorManager.getSensorList(Sensor.TYPE_ALL).size(), sensorRows);

        Intent intent = new Intent(app, SensorDetailActivity.class)
                .putExtra("sensor_name", "Accelerometer")
                .putExtra("sensor_type_int", Sensor.TYPE_ACCELEROMETER)
                .putExtra("sensor_id", accelerometer.getId());
        SensorDetailActivity detail = Robolectric.buildActivity(SensorDetailActivity.class, intent).setup().get();
        idle();
        assertEquals("Accelerometer", ((TextView) detail.findViewById(R.id.sensor_name)).getText().toString());
        // For an accelerometer, the first value is labelled X:.
        assertEquals("X:", ((TextView) detail.findViewById(R.id.sensor_value_name1)).getText().toString());

        android.hardware.SensorEvent event = org.robolectric.shadows.SensorEventBuilder
                .newBuilder(accelerometer, new float[] {1f, 2f, 3f}).build();
        // The event goes to the listeners the detail screen registered, and its first value is
        // then shown with an m/s unit.
        shadowOf(sensorManager).sendSensorEventToListeners(event);
        idle();
        assertTrue(((TextView) detail.findViewById(R.id.sensor_value1)).getText().toString().contains("m/s"));
    }

    @Test
    public void temperatureAlertSwitchesAreSaved() {
        TemperatureAlertActivity activity = Robolectric.buildActivity(TemperatureAlertActivity.class,
                new Intent(app, TemperatureAlertActivity.class)).setup().get();
        idle();
        // Each click turns on a switch that starts off. The choice is read back from preferences
        // with false as the default, so the test passes only if it was saved.
        activity.findViewById(R.id.switch_cpu).performClick();
        activity.findViewById(R.id.switch_battery).performClick();
        assertTrue(AppPrefs.getPrefs().getBoolean("temperature_enable_cpu", false));
        assertTrue(AppPrefs.getPrefs().getBoolean("temperature_enable_battery", false));
    }

    @Test
    public void temperatureAlertThresholdIsSetThroughTheInputDialog() {
        TemperatureAlertActivity activity = Robolectric.buildActivity(TemperatureAlertActivity.class,
                new Intent(app, TemperatureAlertActivity.class)).setup().get();
        idle();
        // The update button opens a DialogInput fragment, which is then found among the activity's
        // fragments.
        activity.findViewById(R.id.btn_temp_update_cpu).performClick();
        idle();
        com.caldazo.walkr.dialog.DialogInput dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.caldazo.walkr.dialog.DialogInput) dialog = (com.caldazo.walkr.dialog.DialogInput) fragment;
        }
        assertNotNull(dialog);
        dialog.setInputText("45");
        // setInputText followed by the callback's onConfirm act as typing 45 and pressing confirm.
        dialog.callback.onConfirm();
        idle();
        // Both the saved threshold and the shown value must follow, and the expected text is built
        // with the same formatter the screen uses.
        assertEquals(45, AppPrefs.getCpuTempThreshold());
        assertEquals(ValueFormatter.INSTANCE.formatTemp(45),
                ((TextView) activity.findViewById(R.id.tv_temp_value_cpu)).getText().toString());
    }

    @Test
    public void cpuAlertIsRaisedByTheSamplingLoop() {
        // A threshold of -999 is below any reading, so the first sample raises the alert. No
        // screen is opened here, so the sampling runs without one.
        AppPrefs.getPrefs().edit().putBoolean("temperature_enable_cpu", true)
                .putInt("temperature_threshold_cpu", -999).commit();
        AppPrefs.INSTANCE.setLastCpuAlarmTime(0);
        // Three idle rounds give the sampling loop time to take a reading, which must both stamp
        // the alarm time and add to the CPU temperature history.
        for (int i = 0; i < 3; i++) {
            idle();
        }
        assertTrue(AppPrefs.INSTANCE.getLastCpuAlarmTime() > 0);
        assertFalse(AppManager.instance.getCpuTempHis().isEmpty());
    }

    @Test
    public void sensorPageListsEverySensor() {
        SensorManager sensorManager = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        // A light sensor is added so the list holds at least one sensor.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.caldazo.avengers.sensor.SensorFragment fragment = new com.caldazo.avengers.sensor.SensorFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        int sensorRows = 0;
        for (Model model : fragment.getAdapter().getItems()) {
            if (model.getType() == ItemType.SENSOR_ITEM) sensorRows++;
        }
        assertEquals(sensorManager.getSensorList(Sensor.TYPE_ALL).size(), sensorRows);
    }

    @Test
    public void settingsListItsRows() {
        com.caldazo.avengers.setting.SettingActivity activity = Robolectric.buildActivity(
                com.caldazo.avengers.setting.SettingActivity.class,
                new Intent(app, com.caldazo.avengers.setting.SettingActivity.class)).setup().get();
        idle();
        // The check needs at least 8 rows, so adding rows does not break it, while a missing list
        // fails it.
        assertTrue(activity.getRecyclerView().getAdapter().getItemCount() >= 8);
    }

    @Test
    public void settingHaloListsItsRows() {
        SettingHaloActivity activity = Robolectric.buildActivity(SettingHaloActivity.class,
                new Intent(app, SettingHaloActivity.class)).setup().get();
        idle();
        // The halo settings screen must likewise show at least 8 rows once its list has loaded.
        assertTrue(activity.getRecyclerView().getAdapter().getItemCount() >= 8);
    }
}
