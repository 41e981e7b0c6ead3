/*
 * Supplies its 2x1 progress parent screen with memory usage as the bar value, its icon resource,
 * and a refresh passed to WidgetUpdater.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetProgress2x1RamActivity extends WidgetProgress2x1Activity {
    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateProgress2x1Ram(this, this.appWidgetId);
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
