/*
 * Feeds the 1x1 digital widget's configuration screen with CPU usage, answering the parent class's
 * callbacks for the preview refresh, the displayed text and the icon resource.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetDigital1x1CpuActivity extends WidgetDigital1x1Activity {
    public final int iconResId;

    public WidgetDigital1x1CpuActivity() {
        iconResId = 2131165694;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateDigital1x1Cpu(this, this.appWidgetId);
    }

    @Override
    public final String getValueText() {
        // The int from CpuManager is shown as a bare number with no suffix.
        return String.valueOf(CpuManager.getCpuUsage());
    }

    @Override
    public final int getIconResId() {
        return iconResId;
    }
}
