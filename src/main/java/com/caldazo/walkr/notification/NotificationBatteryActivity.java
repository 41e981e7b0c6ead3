/*
 * Supplies a swipe screen with its layout, a fixed header height and a restore button whose clicks
 * go to the shared click router along with this activity.
 */
package com.caldazo.walkr.notification;

import util.DimensionUtils;

import listener.ClickRouter;

import com.caldazo.walkr.R;
import com.caldazo.walkr.base.SwipeActivity;

public final class NotificationBatteryActivity extends SwipeActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final int getHeaderHeight() {
        // The header height is 40 passed through the shared dimension helper with a first argument
        // of 1.
        return DimensionUtils.applyDimension(1, 40);
    }

    @Override
    public final void onLayoutReady() {
        // The shared click router dispatches on case 19 for this activity.
        findViewById(R.id.restore_btn).setOnClickListener(new ClickRouter(19, this));
    }

    @Override
    public final int getLayoutId() {
        // The returned layout must contain restore_btn, or the findViewById lookup above yields no
        // view.
        return R.layout.activity_battery_notification;
    }
}
