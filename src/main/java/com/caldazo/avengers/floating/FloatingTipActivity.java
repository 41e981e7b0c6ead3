/*
 * Swipeable screen that shows the floating-notification tips layout and wires three entries to
 * FloatingTipClickListener. Each listener gets its own index (0 for the title, 1 for urgent, 2 for
 * tips), so one listener class can tell the entries apart.
 */
package com.caldazo.avengers.floating;

import com.caldazo.avengers.R;
import com.caldazo.walkr.base.SwipeActivity;
import animation2.FloatingTipClickListener;
import app.util.ViewUtils;

public final class FloatingTipActivity extends SwipeActivity {
    public static final int BASE_MODE;

    static {
        BASE_MODE = 0;
    }

    @Override
    public final int getBodyLayoutId() {
        return R.layout.activity_floating_tip;
    }

    @Override
    public final int getDefaultTopMargin() {
        return ViewUtils.toPixelSize(1, 60);
    }

    @Override
    public final void onLayoutReady() {
        // Each entry gets a separate listener instance, differing only in the index passed with
        // this activity.
        findViewById(R.id.floating_notification_title).setOnClickListener(new FloatingTipClickListener(this, 0));
        findViewById(R.id.floating_notification_urgent).setOnClickListener(new FloatingTipClickListener(this, 1));
        findViewById(R.id.floating_notification_tips).setOnClickListener(new FloatingTipClickListener(this, 2));
    }
}
