package com.caldazo.avengers.floating.window;

import android.content.Context;
import android.view.View;

/**
 * Implementations build their view from the given context, report their title (the preference key
 * the window's settings and position are stored under) and release what they hold.
 */
public interface FloatingView2 {
    View createView(Context context);

    String getTitle();

    void release();
}
