/*
 * Feeds the 1x1 digital widget's configuration screen with memory usage, answering the parent
 * class's callbacks for the preview refresh, the displayed text and the icon resource.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetDigital1x1RamActivity extends WidgetDigital1x1Activity {
    public final int iconResId;

    public WidgetDigital1x1RamActivity() {
        iconResId = 2131165435;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateDigital1x1Ram(this, this.appWidgetId);
    }

    @Override
    public final String getValueText() {
        // Shown as a bare number, whereas the 2x1 variant appends the percent sign.
        return String.valueOf(CpuManager.getMemoryUsage());
    }

    @Override
    public final int getIconResId() {
        return iconResId;
    }
}
