/*
 * Feeds the 2x1 digital widget's configuration screen with storage use as a percentage, and
 * refreshes its preview through the WidgetUpdater singleton.
 */
package com.caldazo.avengers.widget.config;

import util.MathUtil;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetDigital2x1RomActivity extends WidgetDigital2x1Activity {
    public final int iconResId;

    public WidgetDigital2x1RomActivity() {
        iconResId = 2131165430;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateDigital2x1Rom(this, this.appWidgetId);
    }

    @Override
    public final String getValueText() {
        long used = CpuManager.getRomUsed();
        long total = CpuManager.getRomTotal();
        // Uses the same truncating used*100/total as the other screens, e.g. 50 of 200 gives
        // "25%". A total of 0 or less returns the literal "0%" without calling withSuffix.
        return total > 0L ? MathUtil.withSuffix((int) ((used * 100) / total), "%") : "0%";
    }

    @Override
    public final int getIconResId() {
        return iconResId;
    }
}
