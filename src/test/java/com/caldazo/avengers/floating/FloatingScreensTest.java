/*
 * Robolectric tests that start each floating-window screen with the intent its row sends, tap its
 * views, and check the prefs, the windows FloatingManager is showing, and the intents each screen
 * starts. Lists are measured and laid out by hand so that RecyclerView creates rows that can be
 * tapped. Dialogs and pop-up menus are found through the fragment manager and the decor view. The
 * click helper runs the main looper after every tap, so effects are visible straight away.
 * Settings screens receive their FloatingModel under the "floating_model" extra, the same key the
 * list rows put into the intents they start.
 */
package com.caldazo.avengers.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.avengers.R;
import com.caldazo.avengers.floating.activity.FloatingAssistantActivity;
import com.caldazo.avengers.floating.activity.FloatingClockActivity;
import com.caldazo.avengers.floating.activity.FloatingCrosshairActivity;
import com.caldazo.avengers.floating.activity.FloatingDetailActivity;
import com.caldazo.avengers.floating.activity.FloatingLauncherActivity;
import com.caldazo.avengers.floating.activity.FloatingTimerActivity;
import com.caldazo.avengers.floating.window.FloatingClockFlip;
import com.caldazo.avengers.floating.window.FloatingCpuTempWindow;
import com.caldazo.avengers.floating.window.FloatingHomeEntry;
import com.caldazo.avengers.floating.window.FloatingTimerFlip;
import com.caldazo.walkr.dialog.DialogInput;
import com.caldazo.walkr.dialog.DialogMessage;
import com.caldazo.walkr.popup.PopMenu;
import com.caldazo.walkr.theme.ThemeIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import animation2.FloatingManager;
import app.presenter.AppPrefs;
import app.sniper.SniperOverlay;

/**
 * The floating-window screens: the Floating list and a window's settings, clock and timer
 * settings, the assistive-touch and launcher windows, the crosshair and the tips
 * screen. Each screen is started with the intent its row sends and driven by clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingScreensTest {

    /**
     * The model for the CPU temperature window. Its key is the prefix of every pref that window's
     * settings screen writes, such as key_floating_cpu_temp_color.
     */
    private static final FloatingModel CPU_TEMP = new FloatingModel("key_floating_cpu_temp",
            FloatingCpuTempWindow.class, R.drawable.ic_list_cpu_temp, "CPU temperature", "CPU temperature");

    private static SharedPreferences prefs() {
        return AppPrefs.getPrefs();
    }

    /**
     * Taps the view, then runs the main looper, so whatever the tap posted is done before the test
     * reads prefs or state.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean checked(Activity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    /**
     * Builds, creates, starts and resumes the screen. A null model leaves out the extra, for
     * screens that need no model.
     */
    static <T extends Activity> T start(Class<T> type, FloatingModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (model != null) intent.putExtra("floating_model", model);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A RecyclerView creates and binds its rows only during layout. A fixed 720 by 4000 frame,
     * measured exactly, is tall enough that every row is laid out and can be reached through
     * getChildAt.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    /** The menu a slot's button opens, laid out so that its rows can be tapped. */
    static RecyclerView openedMenu(Activity activity) {
        // The PopMenu is added as a child of the decor view, so it is found by scanning the
        // decor's direct children and taking the first one that is a PopMenu. Its list is then
        // laid out so that its rows exist.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof PopMenu) {
                RecyclerView list = ((PopMenu) decor.getChildAt(i)).popRecyclerView;
                layout(list);
                return list;
            }
        }
        // Returns null when no menu was opened. The callers assert the result is not null.
        return null;
    }

    @Test
    public void floatingListRowOpensTheWindowSettings() {
        FloatingActivity activity = start(FloatingActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        layout(list);
        ShadowLooper.idleMainLooper();
        // Takes the first child that has a floating_title view, which skips rows without a title.
        // That first row is the CPU temperature window, as the key asserted below shows.
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (list.getChildAt(i).findViewById(R.id.floating_title) != null) row = list.getChildAt(i);
        }
        assertNotNull(row);
        row.performClick();
        // The click does not start the screen in the test. It only records the intent, which is
        // read back here with its target class and model.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FloatingDetailActivity.class.getName(), next.getComponent().getClassName());
        FloatingModel model = (FloatingModel) next.getSerializableExtra("floating_model");
        assertEquals("key_floating_cpu_temp", model.getKey());
    }

    @Test
    public void floatingTabRowsOpenTheirScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = new FloatingFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        ShadowLooper.idleMainLooper();
        // The fragment's view is laid out at the fixed size before the list is read, so all of its
        // rows exist.
        layout(tab.getView());
        ShadowLooper.idleMainLooper();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        int opened = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.floating_title) == null) continue;
            row.performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(FloatingDetailActivity.class.getName(), next.getComponent().getClassName());
            assertNotNull(next.getSerializableExtra("floating_model"));
            opened++;
        }
        // Every row with a title opens the settings screen with a model. Nine such rows must
        // exist, so a missing or extra row fails the test.
        assertEquals(9, opened);
    }

    @Test
    public void windowSettingsAreSavedUnderTheWindowKey() {
        FloatingDetailActivity activity = start(FloatingDetailActivity.class, CPU_TEMP);
        // Every choice is saved under the window key plus a suffix: this tap stores color_green
        // under key_floating_cpu_temp_color, and the next stores floating_size_large under the
        // _size key.
        click(activity, R.id.trailing_procs);
        assertEquals("color_green", prefs().getString("key_floating_cpu_temp_color", null));
        click(activity, R.id.lowerleft_memory);
        assertEquals("floating_size_large", prefs().getString("key_floating_cpu_temp_size", null));
        click(activity, R.id.switch_board);
        assertTrue(prefs().getBoolean("key_floating_cpu_temp_dock", false));
        // Turning docking on also makes the cpu_temp view visible. The alarm switch writes
        // temperature_enable_cpu, the same pref the temperature window reads.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cpu_temp).getVisibility());
        click(activity, R.id.alarm_switcher);
        assertTrue(prefs().getBoolean("temperature_enable_cpu", false));
    }

    @Test
    public void switchAsksForTheOverlayPermissionThenShowsTheWindow() {
        // Without overlay permission the switch stays off and a message dialog opens instead. The
        // dialog is taken as the first fragment, since it is the only one the screen has added by
        // then.
        ShadowSettings.setCanDrawOverlays(false);
        FloatingDetailActivity activity = start(FloatingDetailActivity.class, CPU_TEMP);
        click(activity, R.id.switch_floating);
        assertFalse(checked(activity, R.id.switch_floating));
        DialogMessage dialog = (DialogMessage) activity.getSupportFragmentManager().getFragments().get(0);
        dialog.getRoot().findViewById(com.caldazo.walkr.R.id.dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the dialog sends the user to the system screen for granting overlay
        // permission.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        // Once permission is granted, the first tap shows the window through FloatingManager and
        // the second hides it.
        ShadowSettings.setCanDrawOverlays(true);
        click(activity, R.id.switch_floating);
        assertTrue(FloatingManager.INSTANCE.isShowing(FloatingCpuTempWindow.class));
        click(activity, R.id.switch_floating);
        assertFalse(FloatingManager.INSTANCE.isShowing(FloatingCpuTempWindow.class));
    }

    @Test
    public void temperatureThresholdIsEnteredInADialog() {
        FloatingDetailActivity activity = start(FloatingDetailActivity.class, CPU_TEMP);
        click(activity, R.id.cpu_temp_threshold_container);
        DialogInput input = null;
        // Looks through every fragment for the input dialog rather than taking the first one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogInput) input = (DialogInput) f;
        }
        assertNotNull(input);
        input.getInputField().setText("45");
        input.getRoot().findViewById(com.caldazo.walkr.R.id.dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(45, prefs().getInt("temperature_threshold_cpu", -1));
        // The number typed in is saved as an int, and the screen's label shows it with a degree
        // suffix: "45°C".
        assertEquals("45°C", ((TextView) activity.findViewById(R.id.cpu_temp_threshold)).getText().toString());
    }

    @Test
    public void clockAndTimerSettings() {
        FloatingClockActivity clock = start(FloatingClockActivity.class, new FloatingModel("key_floating_clock_flip",
                FloatingClockFlip.class, R.drawable.float_flip_clock, "Flip clock", "Flip clock"));
        // One tap on each switch turns both off. The defaults given to getBoolean are true, so the
        // assertions pass only if false was actually written.
        click(clock, R.id.floating_switch_forty);
        click(clock, R.id.floating_switch_second);
        assertFalse(prefs().getBoolean("key_clock_24h", true));
        assertFalse(prefs().getBoolean("key_clock_second", true));

        FloatingTimerActivity timer = start(FloatingTimerActivity.class, new FloatingModel("key_floating_timer_flip",
                FloatingTimerFlip.class, R.drawable.float_flip_clock, "Flip timer", "Flip timer"));
        // The fifth option on the timer screen stores a duration of 10.
        click(timer, R.id.timer_item5);
        assertEquals(10, prefs().getInt("key_timer_duration", -1));
    }

    @Test
    public void assistantNeedsConsentAndSlotsTakeAnEntry() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatingAssistantActivity activity = start(FloatingAssistantActivity.class, null);
        // Turning the assistant on first asks for consent in a dialog. Confirming it saves the
        // consent flag and shows the home-entry window.
        click(activity, R.id.switch_floating);
        DialogMessage dialog = (DialogMessage) activity.getSupportFragmentManager().getFragments().get(0);
        dialog.getRoot().findViewById(com.caldazo.walkr.R.id.dialog_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean("key_accessibility_accept", false));
        assertTrue(FloatingManager.INSTANCE.isShowing(FloatingHomeEntry.class));

        activity.findViewById(R.id.icon_2_edit).performClick();
        RecyclerView menu = openedMenu(activity);
        assertNotNull(menu);
        // The seventh row of slot 2's menu is the flashlight entry, and it is saved under
        // key_entry_2.
        menu.getChildAt(6).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("entry_flashlight", prefs().getString("key_entry_2", null));
        // The slot's icon on screen matches the icon AppPrefs gives for slot 2's current entry, so
        // the screen updates its icon after a pick.
        assertEquals(AppPrefs.getEntryIconRes(activity, 2), ((ThemeIcon) activity.findViewById(R.id.home_item_2_icon)).getImageResId());
    }

    @Test
    public void launcherSlotsTakeAnApp() {
        FloatingLauncherActivity activity = start(FloatingLauncherActivity.class, null);
        activity.findViewById(R.id.add2).performClick();
        RecyclerView menu = openedMenu(activity);
        assertNotNull(menu);
        // The first row of the app menu is the app being tested, so slot 2 stores this app's own
        // package name.
        menu.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), prefs().getString("key_app_2", null));
    }

    @Test
    public void crosshairStyleColourAndSwitch() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatingCrosshairActivity activity = start(FloatingCrosshairActivity.class, null);
        click(activity, R.id.icon3);
        // Each colour choice stores a fixed ARGB int, and each style choice stores a zero-based
        // index: the second background gives 1.
        assertEquals(0xFFFFEB3B, prefs().getInt("key_sniper_color", 0));
        click(activity, R.id.icon_bg2);
        assertEquals(1, prefs().getInt("key_sniper_style", -1));
        ((SeekBar) activity.findViewById(R.id.seekbar_alpha)).setProgress(50);
        assertEquals(50, prefs().getInt("key_sniper_alpha", -1));
        // The switch attaches the crosshair overlay, and a second tap detaches it.
        click(activity, R.id.switcher);
        assertTrue(SniperOverlay.INSTANCE.isAttached());
        click(activity, R.id.switcher);
        assertFalse(SniperOverlay.INSTANCE.isAttached());
    }

    @Test
    public void tipsOpenTheSystemScreens() {
        FloatingTipActivity activity = start(FloatingTipActivity.class, null);
        // Each tip row opens a different system settings screen, checked by the action of the
        // intent it starts.
        click(activity, R.id.floating_notification_title);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.floating_notification_urgent);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.floating_notification_tips);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
