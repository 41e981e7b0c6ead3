/*
 * Tip screen for notification setup: once the layout is ready, six tip views each get a
 * NotificationTipClickListener holding this activity and an index from 0 to 5. The body layout and
 * the default top margin come from the overrides below.
 */
package com.caldazo.walkr.notification;

import app.util.ViewUtils;

import com.caldazo.walkr.R;
import com.caldazo.walkr.base.SwipeActivity;

import app.notify.NotificationTipClickListener;

public final class NotificationTipActivity extends SwipeActivity {
    public static final int DEFAULT_TAB;

    static {
        DEFAULT_TAB = 0;
    }

    @Override
    public final void onLayoutReady() {
        // The index is all that tells the shared listener class which view was tapped, so
        // reordering these lines changes the mapping.
        findViewById(R.id.all_tip).setOnClickListener(new NotificationTipClickListener(this, 0));
        findViewById(R.id.oem_tip).setOnClickListener(new NotificationTipClickListener(this, 1));
        findViewById(R.id.miui).setOnClickListener(new NotificationTipClickListener(this, 2));
        findViewById(R.id.oppo).setOnClickListener(new NotificationTipClickListener(this, 3));
        findViewById(R.id.samsung).setOnClickListener(new NotificationTipClickListener(this, 4));
        findViewById(R.id.anycolor).setOnClickListener(new NotificationTipClickListener(this, 5));
    }

    @Override
    public final int getBodyLayoutId() {
        return R.layout.activity_notification_tips;
    }

    @Override
    public final int getDefaultTopMargin() {
        return ViewUtils.toPixelSize(1, 60);
    }
}
