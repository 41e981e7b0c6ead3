/*
 * Robolectric tests that drive the floating-window settings screens through the shared helpers
 * start, click and openedMenu, then read the result from FloatingManager's content views, AppPrefs
 * and SniperOverlay. Each test opens its window by clicking its screen's switch. The @Before lets
 * overlays be drawn so the windows can show. The @After dismisses the FloatingManager windows
 * these tests open, so no test finds one left from another; the crosshair is switched off inside
 * its own test.
 */
package com.caldazo.avengers.floating;

import static com.caldazo.avengers.floating.FloatingScreensTest.click;
import static com.caldazo.avengers.floating.FloatingScreensTest.openedMenu;
import static com.caldazo.avengers.floating.FloatingScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.avengers.Pages;
import com.caldazo.avengers.R;
import com.caldazo.avengers.floating.activity.FloatingAssistantActivity;
import com.caldazo.avengers.floating.activity.FloatingCrosshairActivity;
import com.caldazo.avengers.floating.activity.FloatingDetailActivity;
import com.caldazo.avengers.floating.activity.FloatingLauncherActivity;
import com.caldazo.avengers.floating.window.FloatingHomeApp;
import com.caldazo.avengers.floating.window.FloatingHomeEntry;
import com.caldazo.avengers.floating.window.FloatingPfsWindow;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

import animation2.FloatingManager;
import animation2.FloatingTheme;
import app.presenter.AppPrefs;
import app.sniper.SniperOverlay;

/**
 * The floating windows take the settings their screens save: the frame-rate window
 * its saved colour, the open assistive-touch and app-launcher windows a slot picked for them, and
 * the crosshair its panel's minus buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowSettingsTest {

    @Before
    public void allowOverlays() {
        // Makes Settings.canDrawOverlays report true, so a screen that asks for the overlay grant
        // before showing its window goes ahead.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void closeWindows() {
        // FloatingManager.INSTANCE outlives each test's activity, so every window class opened
        // here is dismissed by hand; the crosshair overlay isn't among them.
        FloatingManager.INSTANCE.dismiss(FloatingPfsWindow.class);
        FloatingManager.INSTANCE.dismiss(FloatingHomeEntry.class);
        FloatingManager.INSTANCE.dismiss(FloatingHomeApp.class);
    }

    /** Taps the given row of the menu a slot's button opened. */
    private static void pick(Activity activity, int row) {
        // Reads the menu from the activity rather than from the tapped button, so the slot's
        // button must already have opened it.
        RecyclerView list = openedMenu(activity);
        // A null list means the button opened no menu; failing here gives a clearer message than a
        // NullPointerException on the next line.
        assertNotNull(list);
        // The row is an index among the RecyclerView's laid-out children, not an adapter position,
        // so it must be on screen.
        list.getChildAt(row).performClick();
        // Idles 400 ms so the choice is saved and passed on to the open window before the caller
        // reads prefs or views.
        Pages.idle(400);
    }

    @Test
    public void frameRateWindowOpensInItsSavedColour() {
        // The window asks for every frame; frames are stepped by the clock only.
        ShadowChoreographer.setPaused(true);
        // The FloatingModel carries the prefs key "key_floating_pfs", the same key colorsForKey
        // reads below.
        FloatingDetailActivity activity = start(FloatingDetailActivity.class, new FloatingModel("key_floating_pfs",
                FloatingPfsWindow.class, R.drawable.ic_pfs, "Frame rate", "Frame rate"));
        // Green is picked while the window is closed, then the window is opened.
        click(activity, R.id.trailing_procs);
        // The switch is clicked after the colour, so the window must take the saved colour when it
        // is created, not only on a later change.
        click(activity, R.id.switch_floating);
        View window = FloatingManager.INSTANCE.getContentView(FloatingPfsWindow.class);
        int green = FloatingTheme.INSTANCE.colorsForKey("key_floating_pfs").colorBg;
        // Compared with the theme's colorBg for the same key, so the test never hard-codes the
        // colour's value.
        assertEquals(green, ((ThemeRectRelativeLayout) window.findViewById(R.id.panel_card)).getFixedColor());
    }

    @Test
    public void entryPickedForASlotShowsInTheOpenAssistantWindow() {
        // Stored before the screen starts, so the screen already reads it as true when the switch
        // is clicked.
        AppPrefs.getPrefs().edit().putBoolean("key_accessibility_accept", true).apply();
        FloatingAssistantActivity activity = start(FloatingAssistantActivity.class, null);
        click(activity, R.id.switch_floating);
        assertTrue(FloatingManager.INSTANCE.isShowing(FloatingHomeEntry.class));
        // The edit button of slot 2 opens the menu; row 6 of it must save "entry_flashlight" under
        // key_entry_2.
        activity.findViewById(R.id.icon_2_edit).performClick();
        pick(activity, 6);
        assertEquals("entry_flashlight", AppPrefs.getPrefs().getString("key_entry_2", null));
        View window = FloatingManager.INSTANCE.getContentView(FloatingHomeEntry.class);
        // Checked against AppPrefs.getEntryIconRes for slot 2, so the window that is already open
        // must show the new entry without being reopened.
        assertEquals(AppPrefs.getEntryIconRes(activity, 2),
                ((ThemeIcon) window.findViewById(R.id.home_item_2_icon)).getImageResId());
    }

    @Test
    public void appPickedForASlotTakesTheLauncherWindowsAddMarkAway() {
        FloatingLauncherActivity activity = start(FloatingLauncherActivity.class, null);
        click(activity, R.id.switch_floating);
        // Lets the launcher window finish showing before its empty-slot mark is read.
        Pages.idle(300);
        View window = FloatingManager.INSTANCE.getContentView(FloatingHomeApp.class);
        // Slot 2 starts empty, shown by its visible mark; after row 0 is picked the mark must be
        // INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, window.findViewById(R.id.app_slot_2_empty).getVisibility());
        activity.findViewById(R.id.add2).performClick();
        pick(activity, 0);
        assertEquals(View.INVISIBLE, window.findViewById(R.id.app_slot_2_empty).getVisibility());
    }

    @Test
    public void crosshairPanelMinusButtonsLowerSizeAndBackground() {
        FloatingCrosshairActivity activity = start(FloatingCrosshairActivity.class, null);
        // The switcher shows the crosshair overlay that SniperOverlay.INSTANCE holds.
        click(activity, R.id.switcher);
        // A tap on the crosshair opens its control panel.
        SniperOverlay.INSTANCE.floatingSniperView.findViewById(R.id.sniper_icon).performClick();
        View panel = SniperOverlay.INSTANCE.floatingCtrlView.contentView;
        panel.findViewById(R.id.sniper_size_sub).performClick();
        panel.findViewById(R.id.sniper_bg_sub).performClick();
        // -1 as the default tells an unsaved key from a saved value, so each tap must write
        // straight to prefs.
        assertEquals(190, AppPrefs.getPrefs().getInt("key_sniper_scale", -1));
        assertEquals(75, AppPrefs.getPrefs().getInt("key_sniper_alpha", -1));
        panel.findViewById(R.id.sniper_bg_add).performClick();
        // One plus tap takes alpha from 75 back up to 85, a step of 10.
        assertEquals(85, AppPrefs.getPrefs().getInt("key_sniper_alpha", -1));
        panel.findViewById(R.id.sniper_jumpshoot).performClick();
        // The second switcher click turns the crosshair off again, since the @After dismisses only
        // FloatingManager windows.
        click(activity, R.id.switcher);
    }
}
