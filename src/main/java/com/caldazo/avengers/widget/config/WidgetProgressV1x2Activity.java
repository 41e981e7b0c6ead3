/*
 * Abstract base for configuring a 1x2 progress widget: subclasses supply an icon and a percentage,
 * and bindWidgetPreview paints the preview from them. It reads the widget's dark-mode and
 * theme-color preferences, keyed by appWidgetId, to choose the colors. It then splits the
 * percentage across five bars of 20 points each.
 */
package com.caldazo.avengers.widget.config;

import util.MathUtil;

import app.presenter.AppPrefs;
import com.caldazo.walkr.util.ThemeColors;

import android.content.SharedPreferences;

import com.caldazo.avengers.R;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeProgressbar;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.widget.WidgetConfigCommonActivity;

import kotlin.collections.CollectionsKt;

public abstract class WidgetProgressV1x2Activity extends WidgetConfigCommonActivity {

    public abstract int getIconResId();
    public abstract int getProgressPercent();

    @Override
    public final int getExtraLayoutId() {
        return R.layout.activity_widget_progress_v1x2;
    }

    @Override
    public final boolean supportsShape() {
        return false;
    }

    @Override
    public final boolean supportsDarkMode() {
        return false;
    }

    /**
     * The views are looked up by id in the extra layout, so R.layout.activity_widget_progress_v1x2
     * must already be in place when this runs.
     */
    @Override
    public final void bindWidgetPreview() {
        ThemeRectRelativeLayout widgetLayout = findViewById(R.id.widget_layout);
        ThemeIcon imageView = findViewById(R.id.image_view);
        int progressBgColor;
        int textColor, bgColor;
        String widgetDarkModeKey = MathUtil.buildPrefKey(appWidgetId, "widget_dark_mode_", "key");
        SharedPreferences preferences = AppPrefs.getPrefs();
        // A null prefs object and an absent key both give 0, the light palette; any non-zero value
        // selects the dark colors.
        int darkMode = preferences != null ? preferences.getInt(widgetDarkModeKey, 0) : 0;
        progressBgColor = darkMode == 0 ? 0xFFF2F5F9 : 0xFF131416;
        textColor = darkMode == 0 ? 0xFFFFFFFF : 0xFF202124;
        bgColor = darkMode == 0 ? 0xFFFFFFFF : 0xFF202124;
        if (darkMode == 0) {
            widgetLayout.setFixedColor(bgColor);
        } else {
            widgetLayout.setFixedColor(bgColor);
        }

        String widgetThemeColorKey = MathUtil.buildPrefKey(appWidgetId, "widget_theme_color_", "key");
        SharedPreferences themePreferences = AppPrefs.getPrefs();
        // The theme index falls back to 0 in the same way, and ThemeColors turns it into the color
        // used for the bar fill.
        int themeIndex = themePreferences != null ? themePreferences.getInt(widgetThemeColorKey, 0) : 0;
        int themeColor = ThemeColors.getColorForTheme(themeIndex);

        imageView.setImageResId(getIconResId());
        imageView.setFixedColor(textColor);

        int progress = getProgressPercent();
        int index = 0;
        // Each of the five bars covers 20% of the total progress.
        for (ThemeProgressbar progressBar : CollectionsKt.listOf(new ThemeProgressbar[]{
                findViewById(R.id.progress_view0),
                findViewById(R.id.progress_view1),
                findViewById(R.id.progress_view2),
                findViewById(R.id.progress_view3),
                findViewById(R.id.progress_view4)
        })) {
            int value;
            // A bar whose range starts at or below the progress gets its share of 20 points. For
            // 47 the shares are 20, 20, 7, 0, 0. A negative progress fails this test at index 0
            // and leaves every bar empty.
            if (progress >= 20 * index) {
                value = Math.min(20 * (index + 1), progress) - 20 * index;
            } else {
                value = 0;
            }
            progressBar.setBackgroundFixColor(progressBgColor);
            progressBar.setFixedColor(themeColor);
            // Scales the 0..20 share to 0..100, so 47 becomes 100, 100, 35, 0, 0. A value above
            // 100 still fills the last bar only to 100, because the min caps it at 20 points.
            progressBar.setProgress(value * 100 / 20);
            index++;
        }
    }
}
