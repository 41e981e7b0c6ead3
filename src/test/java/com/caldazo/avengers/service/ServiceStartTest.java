/*
 * Starts the home activity and checks that it asked to start MarvelService, then creates that
 * service by hand along with a RAM widget. The shadow ActivityManager is told that free memory is
 * a set share of this machine's real total. The widget shows its reading as an ImageView bitmap,
 * and native graphics make those pixels comparable. reading() polls until the drawn bitmap differs
 * from a given one, sending update broadcasts along the way. After free memory rises from 20% to
 * 95%, the widget must draw something new.
 */
package com.caldazo.avengers.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.caldazo.avengers.Pages;
import com.caldazo.avengers.R;
import com.caldazo.dante.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The home starts the notification service; its memory readings reach the RAM widget.
 * Drawn natively, so a widget's text can be compared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceStartTest {

    /** Free memory as a share of the machine's total, which the service reads from /proc/meminfo. */
    private static void setFreeMemory(Application app, double share) throws Exception {
        // Takes the MemTotal line, which is in kB, and keeps only its digits. For example,
        // "MemTotal: 16318000 kB" becomes 16318000, and times 1024 gives bytes. total stays 0 if
        // no such line exists.
        long total = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemTotal:")) total = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = total;
        // With share 0.2 and a 16 GiB total, availMem is about 3.2 GiB. The cast drops any
        // fraction of a byte.
        memory.availMem = (long) (total * share);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /** The widget's reading, drawn as a bitmap, once a drawing other than [before] is there. */
    private static Bitmap reading(ShadowAppWidgetManager widgets, int id, Bitmap before) {
        // Runs up to 60 rounds of 100 ms each. A drawing counts once it is a BitmapDrawable whose
        // pixels differ from before; when before is null, any bitmap counts.
        for (int i = 0; i < 60; i++) {
            Pages.idle(100);
            Drawable drawn = ((ImageView) widgets.getViewFor(id).findViewById(R.id.text)).getDrawable();
            if (drawn instanceof BitmapDrawable && (before == null || !before.sameAs(((BitmapDrawable) drawn).getBitmap()))) {
                return ((BitmapDrawable) drawn).getBitmap();
            }
            // Fires on rounds 9, 19, …, 59, once every ten rounds.
            if (i % 10 == 9) {
                // The host asks the widget again, as it does on its update period.
                Application app = RuntimeEnvironment.getApplication();
                app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setComponent(new ComponentName(app, WidgetRam.class))
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
            }
        }
        // Falls back to before. On the first call that is null, so assertNotNull fails. On the
        // second call it equals before, so assertFalse fails.
        return before;
    }

    @Test
    public void homeStartsTheServiceAndTheRamWidgetFollowsFreeMemory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setFreeMemory(app, 0.2);
        // setup() takes the home through create, start and resume. The service start it requests
        // is only recorded by the shadow, so the service is built by hand from the captured
        // intent.
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MarvelService.class.getName(), started.getComponent().getClassName());
        // Only create() runs here, with no start command, yet a foreground notification must
        // already be present.
        MarvelService service = Robolectric.buildService(MarvelService.class, started).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetRam.class, R.layout.widget_small);
        Bitmap before = reading(widgets, id, null);
        assertNotNull(before);
        // The service's memory readings (every 2 s) reach the widget's next update.
        setFreeMemory(app, 0.95);
        assertFalse(before.sameAs(reading(widgets, id, before)));
    }
}
