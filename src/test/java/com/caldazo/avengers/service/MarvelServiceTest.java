/*
 * Starts MarvelService directly and polls it in 100 ms idle steps. Each step reads the text of the
 * last foreground notification and the row count of the cpu_temp table, and polling stops once
 * both are filled. The test then checks the text's layout, the title's ending and that at least
 * one CPU sample was stored.
 */
package com.caldazo.avengers.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.database.Cursor;

import com.caldazo.avengers.Pages;
import com.caldazo.avengers.manager.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The started MarvelService keeps a foreground notification with CPU, memory and battery and stores CPU samples.
 * Run where ServiceStartTest runs (drawn natively): the monitors' loops are process-wide, and there only the service
 * starts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarvelServiceTest {

    @Test
    public void serviceShowsReadingsAndSavesCpuSamples() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarvelService.class);
        // startCommand(0, 1) delivers the intent with no flags and start id 1, which is what a
        // first start gets.
        MarvelService service = Robolectric.buildService(MarvelService.class, intent).create().startCommand(0, 1).get();
        String text = "";
        long rows = 0;
        // Runs at most 150 rounds, about 15 s of idle time, and stops early once rows > 0 and the
        // text holds a separator. A missing notification or a missing text counts as an empty
        // string.
        for (int i = 0; i < 150 && (rows == 0 || !text.contains("|")); i++) {
            Pages.idle(100);
            Notification notification = shadowOf(service).getLastForegroundNotification();
            CharSequence content = notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            text = content == null ? "" : content.toString();
            // try-with-resources closes each cursor. count(*) always yields exactly one row, so
            // moveToFirst always lands on it.
            try (Cursor cursor = DBManager.INSTANCE.getDatabaseHelper().getReadableDatabase().rawQuery("select count(*) from cpu_temp", null)) {
                cursor.moveToFirst();
                rows = cursor.getLong(0);
            }
        }
        // The text must read like "CPU 40 | Memory 63% | Battery 87%": any non-blank CPU and
        // battery value, and a whole-number memory percent.
        assertTrue(text, text.matches("CPU \\S+ \\| Memory \\d+% \\| Battery \\S+"));
        assertTrue(String.valueOf(shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE)).endsWith(" monitor"));
        assertTrue(rows > 0);
    }
}
