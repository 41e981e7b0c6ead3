/*
 * Abstract base for configuring a 2x2 progress widget. Subclasses supply a percentage and a label;
 * bindWidgetPreview shows the percentage as text and as five bars of 20 points each. Background,
 * text and bar colors come from the widget's dark-mode and theme-color preferences, keyed by
 * appWidgetId.
 */
package com.caldazo.avengers.widget.config;

import util.MathUtil;

import app.presenter.AppPrefs;
import com.caldazo.walkr.util.ThemeColors;

import android.content.SharedPreferences;

import com.caldazo.avengers.R;
import com.caldazo.walkr.theme.ThemeProgressbar;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.widget.WidgetConfigCommonActivity;

import kotlin.collections.CollectionsKt;

public abstract class WidgetProgressV2x2Activity extends WidgetConfigCommonActivity {

    public abstract int getProgressPercent();
    public abstract String getLabelText();

    @Override
    public final int getExtraLayoutId() {
        return R.layout.activity_widget_progress_v2x2;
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
     * The views are looked up by id in R.layout.activity_widget_progress_v2x2, which must already
     * be in place when this runs.
     */
    @Override
    public final void bindWidgetPreview() {
        ThemeRectRelativeLayout widgetLayout = findViewById(R.id.widget_layout);
        ThemeTextView progressTextView = findViewById(R.id.progress_text);
        ThemeTextView nameTextView = findViewById(R.id.name_text);
        String widgetDarkModeKey = MathUtil.buildPrefKey(appWidgetId, "widget_dark_mode_", "key");
        int themeColor;
        int progressBgColor;
        int textColor, bgColor;
        SharedPreferences preferences = AppPrefs.getPrefs();
        // A null prefs object and an absent key both give 0, which picks the light palette with
        // dark grey text; any non-zero value picks the dark palette with light grey text.
        int darkMode = preferences != null ? preferences.getInt(widgetDarkModeKey, 0) : 0;
        progressBgColor = darkMode == 0 ? 0xFFF2F5F9 : 0xFF131416;
        textColor = darkMode == 0 ? 0xFF3C424A : 0xFFCCCCCC;
        bgColor = darkMode == 0 ? 0xFFFFFFFF : 0xFF202124;
        if (darkMode == 0) {
            widgetLayout.setFixedColor(bgColor);
        } else {
            widgetLayout.setFixedColor(bgColor);
        }

        String widgetThemeColorKey = MathUtil.buildPrefKey(appWidgetId, "widget_theme_color_", "key");
        SharedPreferences themePreferences = AppPrefs.getPrefs();
        // The theme index falls back to 0 in the same way. The resulting color tints both the
        // label and the bar fill.
        int themeIndex = themePreferences != null ? themePreferences.getInt(widgetThemeColorKey, 0) : 0;
        themeColor = ThemeColors.getColorForTheme(themeIndex);

        // Shows the raw number followed by a percent sign, for example 85 becomes "85%". Values
        // outside 0..100 are not clamped in the text.
        progressTextView.setText(getProgressPercent() + "%");
        progressTextView.setFixedColor(textColor);
        nameTextView.setText(getLabelText());
        nameTextView.setFixedColor(themeColor);

        // getProgressPercent is called again here, apart from the call that built the text above.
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
            // A bar gets its share when its range starts at or below the progress. For 85 the
            // shares are 20, 20, 20, 20, 5. A negative value leaves every bar at 0.
            if (progress >= 20 * index) {
                value = Math.min(20 * (index + 1), progress) - 20 * index;
            } else {
                value = 0;
            }
            progressBar.setBackgroundFixColor(progressBgColor);
            progressBar.setFixedColor(themeColor);
            // The share is scaled to 0..100, so 85 gives 100, 100, 100, 100, 25.
            progressBar.setProgress(value * 100 / 20);
            index++;
        }
    }
}
