/*
 * Feeds CPU usage into the inherited 1x1 angle widget configuration screen. The text and the
 * progress each call CpuManager.getCpuUsage() on their own, so they are two separate readings, and
 * refreshPreview has WidgetUpdater redraw the CPU widget.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetAngle1x1CpuActivity extends WidgetAngle1x1Activity {
    public final int iconRes = 2131165694;

    @Override
    public final int getIconResId() {
        return iconRes;
    }

    @Override
    public final String getValueText() {
        return String.valueOf(CpuManager.getCpuUsage());
    }

    @Override
    public final float getProgress() {
        return CpuManager.getCpuUsage();
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateCpuWidget(this, appWidgetId);
    }
}
