/*
 * Feeds the 1x1 digital widget's configuration screen with storage use, shown as a whole
 * percentage of used over total.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetDigital1x1RomActivity extends WidgetDigital1x1Activity {
    public final int iconResId;

    public WidgetDigital1x1RomActivity() {
        iconResId = 2131165430;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateDigital1x1Rom(this, this.appWidgetId);
    }

    @Override
    public final String getValueText() {
        long used = CpuManager.getRomUsed();
        long total = CpuManager.getRomTotal();
        // Multiplies before dividing so that integer division still yields a percentage, e.g. used
        // 1, total 3 gives 100/3 = 33. A total of 0 or less returns 0 instead of dividing by zero.
        return String.valueOf(total > 0L ? (int) ((used * 100) / total) : 0);
    }

    @Override
    public final int getIconResId() {
        return iconResId;
    }
}
