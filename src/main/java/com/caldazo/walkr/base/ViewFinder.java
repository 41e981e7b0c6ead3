/*
 * Looks up one view in a SwipeActivity's content container, picked by index: 0 the dashboard
 * recycler, 1 the cpu bottom rect, 2 the high liner view, 3, 4 and 5 the cpu, memory and battery
 * rects, and any other index the dashboard layout. Each invoke calls findViewById again, so it
 * finds the view only once the content container holds the inflated layout.
 */
package com.caldazo.walkr.base;

import android.widget.RelativeLayout;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.view.WRecyclerView;

import function.ChangeCallback;

public final class ViewFinder implements ChangeCallback {
    public final int index;
    public final SwipeActivity activity;

    public ViewFinder(SwipeActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Indexes outside 0..5, negatives included, fall to the dashboard layout. A cast throws
        // ClassCastException if the found view has another type, while a missing id gives null,
        // which casts without error.
        switch (this.index) {
            case 0:
                return (WRecyclerView) this.activity.getContentContainer().findViewById(R.id.dashboard_recycler);
            case 1:
                return (ThemeRectRelativeLayout) this.activity.getContentContainer().findViewById(R.id.cpu_bottom_layout);
            case 2:
                return this.activity.getContentContainer().findViewById(R.id.high_liner);
            case 3:
                return (ThemeRectRelativeLayout) this.activity.getContentContainer().findViewById(R.id.cpu_layout);
            case 4:
                return (ThemeRectRelativeLayout) this.activity.getContentContainer().findViewById(R.id.mem_layout);
            case 5:
                return (ThemeRectRelativeLayout) this.activity.getContentContainer().findViewById(R.id.battery_layout);
            default:
                return (RelativeLayout) this.activity.getContentContainer().findViewById(R.id.dashboard_layout);
        }
    }
}
