/*
 * Supplies the 1x2 progress widget preview with storage use as the bar value, its icon resource
 * and a WidgetUpdater refresh.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetProgress1x2RomActivity extends WidgetProgress1x2Activity {
    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateProgress1x2Rom(this, this.appWidgetId);
    }

    @Override
    public final int getProgressValue() {
        long used = CpuManager.getRomUsed();
        long total = CpuManager.getRomTotal();
        // The percentage truncates, e.g. 3 of 4 gives 75, and a total of 0 or less gives 0.
        return total > 0L ? (int) ((used * 100) / total) : 0;
    }

    @Override
    public final int getIconResId() {
        return 2131165430;
    }
}
