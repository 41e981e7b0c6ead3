/*
 * Battery variant of the 1x2 progress configuration. It supplies the battery icon, reads its
 * percentage from CpuManager.BATTERY.level, and passes this activity and appWidgetId to
 * WidgetUpdater on refresh.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.R;
import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetProgressV1x2BatActivity extends WidgetProgressV1x2Activity {
    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateProgressV1x2Bat(this, appWidgetId);
    }

    @Override
    public final int getIconResId() {
        return R.drawable.ic_bat_white;
    }

    @Override
    public final int getProgressPercent() {
        return CpuManager.BATTERY.level;
    }
}
