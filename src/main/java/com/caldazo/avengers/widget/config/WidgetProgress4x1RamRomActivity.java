/*
 * Configures a 4x1 widget that shows memory and storage use side by side, each with a percentage
 * text, a label and a progress bar. bindWidgetPreview reads the shape style, dark-mode value and
 * theme color for appWidgetId through ThemeColors. It applies fixed colors to both halves, then
 * fills in the current values from CpuManager. refreshPreview passes the real widget update to
 * WidgetUpdater. Theming is turned off for this layout.
 */
package com.caldazo.avengers.widget.config;

import util.MathUtil;

import com.caldazo.walkr.util.ThemeColors;

import com.caldazo.avengers.R;
import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;
import com.caldazo.walkr.theme.ThemeProgressbar;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.widget.WidgetConfigCommonActivity;

public final class WidgetProgress4x1RamRomActivity extends WidgetConfigCommonActivity {
    @Override
    public final int getExtraLayoutId() {
        return 2131427627;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.updateProgress4x1RamRom(this, this.appWidgetId);
    }

    @Override
    public final boolean getSupportTheme() {
        return false;
    }

    @Override
    public final void bindWidgetPreview() {
        ThemeRectRelativeLayout themeRectRelativeLayout = findViewById(R.id.widget_root);
        ThemeTextView ramValueText = findViewById(R.id.ram_value);
        ThemeTextView ramLabelText = findViewById(R.id.ram_label);
        ThemeProgressbar ramProgress = findViewById(R.id.ram_progress);
        ThemeTextView romValueText = findViewById(R.id.rom_value);
        ThemeTextView romLabelText = findViewById(R.id.rom_label);
        ThemeProgressbar romProgress = findViewById(R.id.rom_progress);
        int shapeStyle = ThemeColors.getShapeStyle(this.appWidgetId);
        // Shape style 0 gives the container a radius of 37, and any other style gives 23, before
        // conversion by MathUtil.dimenPx.
        themeRectRelativeLayout.setRadius(MathUtil.dimenPx(1, shapeStyle == 0 ? 37 : 23));
        // A dark-mode value of 0 selects the light palette, and every other value selects the dark
        // one. The chosen palette is applied identically to both halves.
        if (ThemeColors.getDarkModeValue(this.appWidgetId) == 0) {
            themeRectRelativeLayout.setFixedColor(-1);
            ramValueText.setFixedColor(-12828086);
            romValueText.setFixedColor(-12828086);
            ramProgress.setBackgroundFixColor(-854535);
            romProgress.setBackgroundFixColor(-854535);
        } else {
            themeRectRelativeLayout.setFixedColor(-14671580);
            ramValueText.setFixedColor(-3355444);
            romValueText.setFixedColor(-3355444);
            ramProgress.setBackgroundFixColor(-15526890);
            romProgress.setBackgroundFixColor(-15526890);
        }
        // A single theme color tints both labels and both bar fills.
        int themeColorIndex = ThemeColors.getThemeColorIndex(this.appWidgetId);
        int color = ThemeColors.getColorValue(themeColorIndex);
        ramLabelText.setFixedColor(color);
        romLabelText.setFixedColor(color);
        ramProgress.setFixedColor(color);
        romProgress.setFixedColor(color);
        int ram = CpuManager.getMemoryUsage();
        long used = CpuManager.getRomUsed();
        long total = CpuManager.getRomTotal();
        // The storage percent truncates, e.g. used 2, total 3 gives 200/3 = 66. A total of 0 or
        // less gives 0 instead of dividing by zero.
        int rom = total > 0L ? (int) ((used * 100) / total) : 0;
        ramValueText.setText(ram + "%");
        ramLabelText.setText(getString(2131624633));
        romValueText.setText(rom + "%");
        romLabelText.setText(getString(2131624402));
        ramProgress.setProgress(ram);
        romProgress.setProgress(rom);
    }
}
