/*
 * Robolectric tests for rules the floating windows depend on. They check when the CPU temperature
 * window turns its header to the alert colour, that a saved size changes the window's measured
 * width, and the default entries of the assistant and launcher slots. The windows are shown
 * through FloatingManager and read back from its map. Each test dismisses its window, so the next
 * show starts a new instance that reads the current prefs.
 */
package com.caldazo.avengers.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import com.caldazo.avengers.R;
import com.caldazo.avengers.floating.window.FloatingCpuTempWindow;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import animation2.FloatingManager;
import app.presenter.AppPrefs;

/** The rules the floating windows rest on: the alert colour, the saved size, the slot defaults. */
@RunWith(RobolectricTestRunner.class)
public class FloatingRulesTest {
    /**
     * The exact header colour the window uses for an alert. The assertions compare against this
     * value only.
     */
    private static final int ALERT = 0xFFF70A62;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Lets the app draw overlays, so FloatingManager can add the window at all.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Shows the window at 0,0, lets the main looper run so the window gets created, then takes the
     * instance from FloatingManager's map, which is keyed by window class.
     */
    private FloatingCpuTempWindow showTempWindow() {
        FloatingManager.INSTANCE.show(app, FloatingCpuTempWindow.class, 0, 0);
        ShadowLooper.idleMainLooper();
        return (FloatingCpuTempWindow) FloatingManager.INSTANCE.getFloatingWindows().get(FloatingCpuTempWindow.class);
    }

    private static int headColor(FloatingCpuTempWindow window) {
        return ((ThemeRectRelativeLayout) window.view.findViewById(R.id.HeadBG)).getFixedColor();
    }

    @Test
    public void temperatureWindowTurnsToTheAlertColourOnlyAboveAnEnabledThreshold() {
        AppPrefs.getPrefs().edit().putBoolean("temperature_enable_cpu", true).putInt("temperature_threshold_cpu", 45).commit();
        FloatingCpuTempWindow window = showTempWindow();
        // The threshold is strict: a reading of 45 with a threshold of 45 keeps the normal colour,
        // and 46 turns the header to the alert colour.
        window.getTempListener().onProgress(45);
        assertNotEquals(ALERT, headColor(window));
        window.getTempListener().onProgress(46);
        assertEquals(ALERT, headColor(window));
        // Back under the threshold, the window takes its theme colours again.
        window.getTempListener().onProgress(30);
        assertNotEquals(ALERT, headColor(window));

        // With the alarm switched off, no reading raises the alert.
        AppPrefs.getPrefs().edit().putBoolean("temperature_enable_cpu", false).commit();
        window.getTempListener().onProgress(90);
        assertNotEquals(ALERT, headColor(window));
        FloatingManager.INSTANCE.dismiss(FloatingCpuTempWindow.class);
    }

    @Test
    public void shownWindowTakesTheSavedSize() {
        FloatingCpuTempWindow window = showTempWindow();
        // The width at the default size, with nothing stored under the size key, serves as the
        // baseline.
        int normalWidth = measuredWidth(window.view);
        FloatingManager.INSTANCE.dismiss(FloatingCpuTempWindow.class);

        // The window is dismissed before the size is stored, so the next show builds a new view
        // that reads the new size.
        AppPrefs.getPrefs().edit().putString("key_floating_cpu_temp_size", "floating_size_xx_large").commit();
        window = showTempWindow();
        assertNotNull(FloatingManager.INSTANCE.getFloatingView(FloatingCpuTempWindow.class));
        assertNotEquals(normalWidth, measuredWidth(window.view));
        FloatingManager.INSTANCE.dismiss(FloatingCpuTempWindow.class);
    }

    private static int measuredWidth(View view) {
        // Both measure specs are UNSPECIFIED, so the width is the view's natural width and does
        // not depend on any parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    @Test
    public void assistantAndLauncherSlotsHaveTheirDefaults() {
        assertEquals("entry_power_menu", AppPrefs.getEntryName(1));
        assertEquals("entry_recent", AppPrefs.getEntryName(9));
        // Slot 5 is the centre, not a slot.
        assertEquals("entry_none", AppPrefs.getEntryName(5));
        // Slot 1 has no default app package and reads as an empty string. An entry stored under
        // key_entry_N overrides the slot's default entry.
        assertEquals("", AppPrefs.getAppPackage(1));
        AppPrefs.getPrefs().edit().putString("key_entry_1", "entry_home").commit();
        assertEquals("entry_home", AppPrefs.getEntryName(1));
    }
}
