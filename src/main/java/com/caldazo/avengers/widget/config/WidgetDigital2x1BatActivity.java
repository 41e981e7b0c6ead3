/*
 * Feeds the 2x1 digital widget's configuration screen with the battery percent, and refreshes its
 * preview through the WidgetUpdater singleton.
 */
package com.caldazo.avengers.widget.config;

import util.MathUtil;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetDigital2x1BatActivity extends WidgetDigital2x1Activity {
    public final int iconResId;

    public WidgetDigital2x1BatActivity() {
        iconResId = 2131165379;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateDigital2x1Bat(this, this.appWidgetId);
    }

    @Override
    public final String getValueText() {
        // Unlike the 1x1 screen, the text gets a "%" suffix through MathUtil.withSuffix.
        return MathUtil.withSuffix(CpuManager.batteryInfo.percent, "%");
    }

    @Override
    public final int getIconResId() {
        return iconResId;
    }
}
