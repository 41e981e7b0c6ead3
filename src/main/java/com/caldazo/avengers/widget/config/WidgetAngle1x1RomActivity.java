/*
 * Feeds ROM usage into the inherited 1x1 angle widget configuration screen. getValueText and
 * getProgress each work out the same whole-number percentage from CpuManager's used and total
 * figures, and refreshPreview has WidgetUpdater redraw the ROM widget.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetAngle1x1RomActivity extends WidgetAngle1x1Activity {
    public final int iconRes = 2131165430;

    @Override
    public final int getIconResId() {
        return iconRes;
    }

    @Override
    public final String getValueText() {
        long romUsed = CpuManager.getRomUsed();
        long romTotal = CpuManager.getRomTotal();
        int usage = 0;
        // A total that is not positive leaves usage at 0 instead of dividing by zero; otherwise
        // integer division truncates, e.g. 37 used of 64 gives 3700 / 64 = 57.
        if (romTotal > 0) {
            usage = (int) (romUsed * 100 / romTotal);
        }
        return String.valueOf(usage);
    }

    @Override
    public final float getProgress() {
        long romUsed = CpuManager.getRomUsed();
        long romTotal = CpuManager.getRomTotal();
        int usage = 0;
        if (romTotal > 0) {
            usage = (int) (romUsed * 100 / romTotal);
        }
        return usage;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateRomWidget(this, appWidgetId);
    }
}
