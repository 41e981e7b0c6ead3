/*
 * Storage variant of the 2x1 progress configuration. It supplies the ROM icon, computes a used
 * percentage from CpuManager, and refreshes through WidgetUpdater.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.R;
import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetProgressV2x1RomActivity extends WidgetProgressV2x1Activity {
    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateProgressV2x1Rom(this, appWidgetId);
    }

    @Override
    public final int getIconResId() {
        return R.drawable.ic_rom_white;
    }

    @Override
    public final int getProgressPercent() {
        long used = CpuManager.getRomUsed();
        long total = CpuManager.getRomTotal();
        // A total of zero or less yields 0 instead of dividing. The product used * 100 stays in
        // long arithmetic before truncating, so 37 of 64 gives 57.
        return total > 0 ? (int) (used * 100 / total) : 0;
    }
}
