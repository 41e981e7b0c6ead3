/*
 * Supplies the swipe base activity with one fixed body layout id, returned unchanged by
 * getBodyLayoutId.
 */
package com.caldazo.walkr.widget;

import com.caldazo.walkr.base.SwipeActivity;

public final class WidgetGuideActivity extends SwipeActivity {
    public final int layoutId = 2131427378;

    @Override
    public final int getBodyLayoutId() { return this.layoutId; }
}
