package com.caldazo.avengers.floating.window;

import android.content.Context;
import android.view.View;

/**
 * Implementations build their view from the given context, report a name and release what they
 * hold.
 */
public interface FloatingView2 {
    View createView(Context context);

    String getName();

    void release();
}
