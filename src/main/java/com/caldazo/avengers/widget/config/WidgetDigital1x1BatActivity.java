/*
 * Feeds the 1x1 digital widget's configuration screen with a battery value, answering the parent
 * class's callbacks for the preview refresh, the displayed text and the icon resource.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetDigital1x1BatActivity extends WidgetDigital1x1Activity {
    public final int iconResId;

    public WidgetDigital1x1BatActivity() {
        iconResId = 2131165379;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateDigital1x1Bat(this, this.appWidgetId);
    }

    @Override
    public final String getValueText() {
        // The percent is shown as a bare number with no "%" suffix.
        return String.valueOf(CpuManager.batteryInfo.percent);
    }

    @Override
    public final int getIconResId() {
        return iconResId;
    }
}
