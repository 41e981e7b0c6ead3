/*
 * Feeds the 2x1 digital widget's configuration screen with memory usage, and refreshes its preview
 * through the WidgetUpdater singleton.
 */
package com.caldazo.avengers.widget.config;

import util.MathUtil;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetDigital2x1RamActivity extends WidgetDigital2x1Activity {
    public final int iconResId;

    public WidgetDigital2x1RamActivity() {
        iconResId = 2131165435;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateDigital2x1Ram(this, this.appWidgetId);
    }

    @Override
    public final String getValueText() {
        // The usage value is passed to MathUtil.withSuffix with a "%" suffix.
        return MathUtil.withSuffix(CpuManager.getMemoryUsage(), "%");
    }

    @Override
    public final int getIconResId() {
        return iconResId;
    }
}
