/*
 * Builds the preview for 2x2 progress widgets, while subclasses supply the label and the progress
 * value. bindWidgetPreview reads the widget's dark-mode and theme-color indexes directly from the
 * shared preferences, under keys built from appWidgetId. It falls back to 0 when no preferences
 * object is available. The dark-mode index picks fixed container, track and value-text colors, and
 * the theme color tints the label and the bar. Shape and theme options are turned off for this
 * layout.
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

public abstract class WidgetProgress2x2Activity extends WidgetConfigCommonActivity {
    public abstract String getLabel();

    public abstract int getProgressValue();

    @Override
    public final int getExtraLayoutId() {
        return 2131427626;
    }

    @Override
    public final boolean supportsShape() {
        return false;
    }

    @Override
    public final boolean getSupportTheme() {
        return false;
    }

    @Override
    public final void bindWidgetPreview() {
        ThemeRectRelativeLayout themeRectRelativeLayout = findViewById(R.id.widget_root);
        ThemeTextView valueText = findViewById(R.id.value);
        ThemeTextView labelText = findViewById(R.id.label);
        ThemeProgressbar progress = findViewById(R.id.progress);
        String darkModeKey = MathUtil.buildPrefKey(this.appWidgetId, "widget_dark_mode_", "key");
        SharedPreferences preferences = AppPrefs.getPrefs();
        // A null preferences object and a missing key both read as 0, which is the light palette.
        int darkMode = preferences != null ? preferences.getInt(darkModeKey, 0) : 0;
        // Both colors are overwritten in either branch, so the initial 0 is never applied.
        int valueColor = 0;
        int bgColor = 0;
        if (darkMode == 0) {
            bgColor = -854535;
            valueColor = -12828086;
            themeRectRelativeLayout.setFixedColor(-1);
        } else {
            bgColor = -15526890;
            valueColor = -3355444;
            themeRectRelativeLayout.setFixedColor(-14671580);
        }
        String themeColorKey = MathUtil.buildPrefKey(this.appWidgetId, "widget_theme_color_", "key");
        SharedPreferences themePreferences = AppPrefs.getPrefs();
        int themeColorIndex = themePreferences != null ? themePreferences.getInt(themeColorKey, 0) : 0;
        // A single theme color is used for both the label text and the bar fill.
        int textColor = ThemeColors.getColorValue(themeColorIndex);
        valueText.setText(getProgressValue() + "%");
        valueText.setFixedColor(valueColor);
        labelText.setText(getLabel());
        labelText.setFixedColor(textColor);
        progress.setBackgroundFixColor(bgColor);
        progress.setFixedColor(textColor);
        progress.setProgress(getProgressValue());
    }
}
