/*
 * Robolectric tests that show each floating window through FloatingManager on a real activity and
 * check the values it renders, its removal and how a drag is saved. setUp fakes the readings the
 * windows sample, a sticky battery broadcast and ActivityManager memory info, so every expected
 * text can be worked out in advance. Time is moved by hand: runFor steps the main looper one
 * second at a time and sleeps so results posted back from background threads can land. The
 * frame-rate test pauses Choreographer so that only looper steps make frames, and overlays() reads
 * the views the WindowManager shadow holds to check attachment and removal.
 */
package com.caldazo.avengers.floating.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldazo.avengers.R;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.view.FloatingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import animation2.FloatingManager;
import app.presenter.AppPrefs;

/**
 * The 15 floating windows MarvelApp registers. Each is shown through FloatingManager as a
 * WindowManager overlay (a com.caldazo.walkr.view.FloatingView holding the window's layout),
 * shows values read from the device (battery broadcast, ActivityManager memory, CPU temperature,
 * the clock, Choreographer frames), keeps its dragged place under "<title>_x"/"_y" and is removed
 * on dismiss.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowsTest {

    /**
     * FloatingPfsWindow isn't listed; it is shown only in frameRateWindowCountsFrames, where
     * Choreographer is paused first.
     */
    private static final Class<?>[] WINDOWS = {FloatingRamUsage.class, FloatingCpuTempWindow.class,
            FloatingCpuUsageWindow.class, FloatingCpuProgressWindow.class, FloatingCpuCurveWindow.class,
            FloatingBatteryLevel.class, FloatingBatteryTemp.class, FloatingMonitor.class, FloatingHomeEntry.class,
            FloatingHomeApp.class, FloatingClockFlip.class, FloatingClockDigital.class, FloatingTimerFlip.class,
            FloatingTimerDigital.class};

    private Application app;
    private Activity activity;
    private WindowManager windowManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fully set-up Activity is the context every window is shown from; its WindowManager is
        // the one overlays() inspects.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // 57 % battery at 33.1 °C, and 2000 of 8000 MB of memory free (75 % used).
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 331));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // MemoryInfo sizes are in bytes, hence the 1024 * 1024 factors.
        memory.totalMem = 8000L * 1024 * 1024;
        memory.availMem = 2000L * 1024 * 1024;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Delivers the sticky broadcast and any pending main-thread work before a test starts.
        ShadowLooper.idleMainLooper();
    }

    private List<View> overlays() {
        // Shadow.extract reaches the shadow of the activity's WindowManager; getViews lists the
        // views currently added, so a removed window drops out of it.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private String text(Class<?> window, int id) {
        // Reads from the content view FloatingManager holds for the window class, so the window
        // must still be showing.
        return ((TextView) FloatingManager.INSTANCE.getContentView(window).findViewById(id)).getText().toString();
    }

    /** Lets the sampling loop (every 2 s) and the clocks (every 1 s) run a few times. */
    private void runFor(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            // Each step moves the looper clock one second, so the 2 s loop fires every other step:
            // runFor(6) gives it three turns.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The sampling loop reads on Dispatchers.IO and continues on the main looper.
            Thread.sleep(300);
        }
        // A last idle runs whatever the final sleep let other threads post.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void allWindowsShowLiveValuesAndGoAwayOnDismiss() throws Exception {
        for (Class<?> window : WINDOWS) {
            // All windows are shown at 0,0 on the same activity and stay open together until the
            // dismiss loop.
            FloatingManager.INSTANCE.show(activity, window, 0, 0);
            assertTrue(window.getSimpleName(), FloatingManager.INSTANCE.isShowing(window));
            FloatingView overlay = FloatingManager.INSTANCE.getFloatingView(window);
            // The FloatingView the manager returns must be the very view added to the
            // WindowManager.
            assertTrue(window.getSimpleName(), overlays().contains(overlay));
            assertNotNull(window.getSimpleName(), overlay.contentView);
        }
        // Six seconds is three sampling turns and six clock ticks before any value is read.
        runFor(6);

        // Battery broadcast.
        assertEquals("57", text(FloatingBatteryLevel.class, R.id.content));
        // EXTRA_TEMPERATURE is in tenths of a degree, so 331 is shown as 33.
        assertEquals("33", text(FloatingBatteryTemp.class, R.id.content));
        assertEquals("57", text(FloatingMonitor.class, R.id.battery_text));
        // Memory: 75 % used.
        assertEquals("75", text(FloatingRamUsage.class, R.id.content));
        assertEquals("75", text(FloatingMonitor.class, R.id.ram_text));
        // CPU temperature (thermal zones, else the battery's) and CPU usage.
        assertNotEquals("", text(FloatingCpuTempWindow.class, R.id.ContentText));
        assertTrue(text(FloatingMonitor.class, R.id.main_info).matches("\\d+%"));
        assertEquals("CPU", text(FloatingMonitor.class, R.id.unit));
        // The monitor's title is the timer's start time; the RAM window adds the newest percent.
        assertEquals(new SimpleDateFormat("hh:mm:ss").format(new Date(AppPrefs.INSTANCE.getStartTime())),
                text(FloatingMonitor.class, R.id.title));
        // The RAM window's unit shows the newest percent with a % sign, while content holds the
        // bare number.
        assertEquals("75%", text(FloatingRamUsage.class, R.id.unit));
        // The next readings move it: 4000 of 8000 MB free is 50 % used.
        ActivityManager.MemoryInfo half = new ActivityManager.MemoryInfo();
        half.totalMem = 8000L * 1024 * 1024;
        half.availMem = 4000L * 1024 * 1024;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(half);
        // Four more seconds is two more sampling turns, enough for the new memory info to be read
        // and shown.
        runFor(4);
        assertEquals("50%", text(FloatingRamUsage.class, R.id.unit));
        assertEquals("50", text(FloatingRamUsage.class, R.id.content));
        assertEquals("50", text(FloatingMonitor.class, R.id.ram_text));
        assertNotEquals("", text(FloatingCpuUsageWindow.class, R.id.ContentText));
        // Clock and timer.
        assertTrue(text(FloatingClockDigital.class, R.id.content).matches("\\d\\d:\\d\\d(:\\d\\d)?"));
        assertTrue(text(FloatingTimerDigital.class, R.id.content).matches("\\d\\d:\\d\\d:\\d\\d"));
        View flip = FloatingManager.INSTANCE.getContentView(FloatingClockFlip.class);
        // hour_tens is one digit of the flip clock; its top half must show one of the ic_digit_
        // drawables, checked by resource entry name.
        ThemeIcon digit = flip.findViewById(R.id.hour_tens).findViewById(R.id.flip_digit_top);
        assertTrue(app.getResources().getResourceEntryName(digit.getImageResId()).startsWith("ic_digit_"));
        // The assistive-touch and app-launcher windows fold up 2.5 s after they open.
        assertEquals(View.GONE, FloatingManager.INSTANCE.getContentView(FloatingHomeEntry.class)
                .findViewById(R.id.home_list_content).getVisibility());
        // For the launcher window, being folded shows as home_expand being visible.
        assertEquals(View.VISIBLE, FloatingManager.INSTANCE.getContentView(FloatingHomeApp.class)
                .findViewById(R.id.home_expand).getVisibility());

        for (Class<?> window : WINDOWS) {
            // Taken before dismiss so that its parent and its place among the overlays can still
            // be checked afterwards.
            FloatingView overlay = FloatingManager.INSTANCE.getFloatingView(window);
            FloatingManager.INSTANCE.dismiss(window);
            assertFalse(window.getSimpleName(), FloatingManager.INSTANCE.isShowing(window));
            // A null parent means the view was taken out of its window, not just hidden.
            assertNull(window.getSimpleName(), overlay.getParent());
            assertFalse(window.getSimpleName(), overlays().contains(overlay));
        }
    }

    @Test
    public void frameRateWindowCountsFrames() {
        // The window counts every frame, so the test steps frames itself.
        ShadowChoreographer.setPaused(true);
        FloatingManager.INSTANCE.show(activity, FloatingPfsWindow.class, 0, 0);
        // 80 steps of 16 ms is about 1.3 s, one step per frame at 60 Hz.
        for (int i = 0; i < 80; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        // Only a whole number is required; the count depends on how the paused Choreographer is
        // stepped.
        assertTrue(text(FloatingPfsWindow.class, R.id.ContentText).matches("\\d+"));
        FloatingManager.INSTANCE.dismiss(FloatingPfsWindow.class);
        assertFalse(FloatingManager.INSTANCE.isShowing(FloatingPfsWindow.class));
    }

    @Test
    public void draggedWindowKeepsItsPlace() {
        FloatingManager.INSTANCE.show(activity, FloatingClockDigital.class, 0, 0);
        ShadowLooper.idleMainLooper();
        FloatingView overlay = FloatingManager.INSTANCE.getFloatingView(FloatingClockDigital.class);
        long down = SystemClock.uptimeMillis();
        // A press at 300,300 dragged to 400,500 moves the window by +100, +200 from its 0,0
        // origin.
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 300, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 400, 500, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 400, 500, 0));
        // Two seconds lets any delayed save of the position run before prefs are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SharedPreferences prefs = app.getSharedPreferences("com.example.marvel", 0);
        // -1 marks a key that was never written.
        int x = prefs.getInt("key_floating_clock_digital_x", -1);
        int y = prefs.getInt("key_floating_clock_digital_y", -1);
        // Only that both were saved as non-negative values is required, not their exact numbers.
        assertTrue(x >= 0 && y >= 0);

        // Shown again, the window starts where it was left.
        FloatingManager.INSTANCE.dismiss(FloatingClockDigital.class);
        // Shown again at 0,0, the saved place must win over the coordinates passed in.
        FloatingManager.INSTANCE.show(activity, FloatingClockDigital.class, 0, 0);
        assertEquals(x, FloatingManager.INSTANCE.getFloatingView(FloatingClockDigital.class).getOriginX());
        assertEquals(y, FloatingManager.INSTANCE.getFloatingView(FloatingClockDigital.class).getOriginY());
        FloatingManager.INSTANCE.dismiss(FloatingClockDigital.class);
    }
}
