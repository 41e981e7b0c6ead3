/*
 * Supplies the 1x2 progress widget preview with memory usage as the bar value, its icon resource,
 * and a refresh passed to WidgetUpdater.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetProgress1x2RamActivity extends WidgetProgress1x2Activity {
    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateProgress1x2Ram(this, this.appWidgetId);
    }

    @Override
    public final int getProgressValue() {
        return CpuManager.getMemoryUsage();
    }

    @Override
    public final int getIconResId() {
        return 2131165435;
    }
}
