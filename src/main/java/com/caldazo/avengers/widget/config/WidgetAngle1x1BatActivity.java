/*
 * Feeds the battery reading into the inherited 1x1 angle widget configuration screen. The value
 * text and the progress both read CpuManager.battery.level, and refreshPreview has WidgetUpdater
 * redraw the battery widget for the current appWidgetId.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetAngle1x1BatActivity extends WidgetAngle1x1Activity {
    public final int iconRes = 2131165379;

    @Override
    public final int getIconResId() {
        return iconRes;
    }

    @Override
    public final String getValueText() {
        return String.valueOf(CpuManager.battery.level);
    }

    @Override
    public final float getProgress() {
        return CpuManager.battery.level;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateBatWidget(this, appWidgetId);
    }
}
