/*
 * Builds the preview of the 2x1 angle widget, which shows RAM and ROM as two fan progress gauges,
 * each with an icon and a number. bindWidgetPreview looks up the views, sizes the inner and outer
 * corner radii from the widget's shape setting, and paints every element from one of two fixed
 * palettes chosen by the dark-mode setting. It then tints both gauges with the theme color and
 * fills in the current readings. refreshPreview hands the real widget redraw to WidgetUpdater for
 * the same appWidgetId.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.walkr.util.ThemeColors;

import android.content.res.Resources;
import android.util.TypedValue;

import com.caldazo.avengers.manager.CpuManager;
import com.caldazo.avengers.widget.WidgetUpdater;
import com.caldazo.walkr.math.MathFanProgressView;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeRectLinearLayout;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.widget.WidgetConfigCommonActivity;
import util.MathUtil;

public final class WidgetAngle2x1RamRomActivity extends WidgetConfigCommonActivity {
    @Override
    public final void bindWidgetPreview() {
        ThemeRectRelativeLayout mLayout = findViewById(2131231829);
        ThemeRectLinearLayout mInnerLayout = findViewById(2131231848);
        MathFanProgressView mRamProgress = findViewById(2131231480);
        MathFanProgressView mRomProgress = findViewById(2131231505);
        ThemeIcon mRamIcon = findViewById(2131231472);
        ThemeIcon mRomIcon = findViewById(2131231497);
        ThemeTextView mRamText = findViewById(2131231473);
        ThemeTextView mRomText = findViewById(2131231498);

        // Shape value 0 picks 27dp for the inner radius and any other value picks 18dp; the outer
        // layout gets that radius plus 6dp, converted with the system display metrics.
        int shape = ThemeColors.getShape(appWidgetId) == 0 ? 27 : 18;
        int radius = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, shape);
        // Outer radius is the inner radius plus a 6dp margin
        mLayout.setRadius(ThemeColors.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, Resources.getSystem().getDisplayMetrics())) + radius);
        mInnerLayout.setRadius(radius);

        // Dark-mode value 0 selects the first palette and any other value selects the second; in
        // each palette the gauge backgrounds reuse the outer layout's color, and the icons and
        // texts share a single color.
        if (ThemeColors.getDarkMode(appWidgetId) == 0) {
            mLayout.setFixedColor(0xFFF2F5F9);
            mInnerLayout.setFixedColor(0XFFFFFFFF);
            mRamProgress.setFixedBgColor(0xFFF2F5F9);
            mRomProgress.setFixedBgColor(0xFFF2F5F9);
            mRamIcon.setFixedColor(0xFF3C424A);
            mRomIcon.setFixedColor(0xFF3C424A);
            mRamText.setFixedColor(0xFF3C424A);
            mRomText.setFixedColor(0xFF3C424A);
        } else {
            mLayout.setFixedColor(0xFF131416);
            mInnerLayout.setFixedColor(0xFF202124);
            mRamProgress.setFixedBgColor(0xFF131416);
            mRomProgress.setFixedBgColor(0xFF131416);
            mRamIcon.setFixedColor(0xFFCCCCCC);
            mRomIcon.setFixedColor(0xFFCCCCCC);
            mRamText.setFixedColor(0xFFCCCCCC);
            mRomText.setFixedColor(0xFFCCCCCC);
        }

        // Both gauge foregrounds use the theme color stored for this appWidgetId, whichever
        // dark-mode palette is in effect.
        int themeColor = ThemeColors.getColorValue(ThemeColors.getThemeColorIndex(appWidgetId));
        mRamProgress.setFixedColor(themeColor);
        mRomProgress.setFixedColor(themeColor);

        int ram = CpuManager.getRamUsage();
        long romUsed = CpuManager.getRomUsed();
        long romTotal = CpuManager.getRomTotal();
        int rom = 0;
        // The ROM figure stays 0 when the total is not positive; otherwise it is a truncated
        // percentage, e.g. 50 used of 200 gives 25.
        if (romTotal > 0) {
            rom = (int) (romUsed * 100 / romTotal);
        }

        // The gauges receive the readings divided by 100, so 25 becomes 0.25, while the text views
        // show the undivided whole numbers.
        MathFanProgressView.setProgressValue(mRamProgress, ram / 100f);
        MathFanProgressView.setProgressValue(mRomProgress, rom / 100f);
        mRamText.setText(String.valueOf(ram));
        mRomText.setText(String.valueOf(rom));
    }

    @Override
    public final int getExtraLayoutId() {
        return 2131427603;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateRamRomWidget(this, appWidgetId);
    }
}
