/*
 * RAM variant of the 4x1 progress configuration. It supplies the RAM icon, takes its percentage
 * from CpuManager.getRamUsage, and passes this activity and appWidgetId to WidgetUpdater on
 * refresh.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.R;
import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetProgressV4x1RamActivity extends WidgetProgressV4x1Activity {
    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateProgressV4x1Ram(this, appWidgetId);
    }

    @Override
    public final int getIconResId() {
        return R.drawable.ic_ram_white;
    }

    @Override
    public final int getProgressPercent() {
        return CpuManager.getRamUsage();
    }
}
