/*
 * CPU-temperature variant of the 2x1 digital configuration. It pairs the CPU icon with a
 * temperature icon, shows CpuManager.getCpuTemperature as its value, and passes this activity and
 * appWidgetId to WidgetUpdater on refresh.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.avengers.R;
import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;

public final class WidgetTemp2x1CpuActivity extends WidgetDigital2x1Activity {
    /**
     * Fixed in the constructor and returned unchanged by getIconResId.
     */
    public final int iconResId;

    public WidgetTemp2x1CpuActivity() {
        iconResId = R.drawable.ic_cpu_white;
    }

    @Override
    public final int getIconResId() {
        return iconResId;
    }

    @Override
    public final int getSecondaryIconResId() {
        return R.drawable.ic_temp_white;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateTemp2x1Cpu(this, appWidgetId);
    }

    @Override
    public final String getValueText() {
        // String.valueOf prints the number as returned, with no unit or rounding added.
        return String.valueOf(CpuManager.getCpuTemperature());
    }
}
