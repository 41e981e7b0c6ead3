/*
 * Supplies the 1x1 rotate entry widget's configuration screen with its icon resource and a preview
 * refresh, which is passed to WidgetUpdater with this widget's id.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetEntry1x1RotateActivity extends WidgetEntry1x1Activity {
    public final int iconResId;

    public WidgetEntry1x1RotateActivity() {
        iconResId = 2131165321;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateEntry1x1Rotate(this, this.appWidgetId);
    }

    @Override
    public final int getIconRes() {
        return iconResId;
    }
}
