/*
 * Builds the preview for 1x2 progress widgets, while each subclass supplies the icon, the progress
 * value and the refresh call. bindWidgetPreview reads the widget's shape style, dark-mode value
 * and theme color through ThemeColors by appWidgetId. It then colors the rounded container, the
 * icon and the progress bar, and sets the bar's value. Theming is turned off for this layout, and
 * the colors are fixed values chosen by the dark-mode flag.
 */
package com.caldazo.avengers.widget.config;

import util.MathUtil;

import com.caldazo.walkr.util.ThemeColors;

import android.content.res.Resources;
import android.util.TypedValue;

import com.caldazo.avengers.R;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.theme.ThemeProgressbar;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.widget.WidgetConfigCommonActivity;

public abstract class WidgetProgress1x2Activity extends WidgetConfigCommonActivity {
    @Override
    public final int getExtraLayoutId() {
        return 2131427624;
    }

    @Override
    public final boolean getSupportTheme() {
        return false;
    }

    @Override
    public final void bindWidgetPreview() {
        ThemeRectRelativeLayout themeRectRelativeLayout = findViewById(R.id.widget_root);
        ThemeProgressbar themeProgressbar = findViewById(R.id.progress);
        ThemeIcon themeIcon = findViewById(R.id.icon);
        // Shape style 0 gives the bar a radius of 24, and any other style gives 16.
        int radius = MathUtil.dimenPx(1, ThemeColors.getShapeStyle(this.appWidgetId) == 0 ? 24 : 16);
        int padding = ThemeColors.pxToDp(TypedValue.applyDimension(1, 10.0f, Resources.getSystem().getDisplayMetrics()));
        // The container's radius is larger than the bar's by the value converted from 10.
        themeRectRelativeLayout.setRadius(padding + radius);
        // A dark-mode value of 0 selects the light palette, and any other value selects the dark
        // one.
        if (ThemeColors.getDarkModeValue(this.appWidgetId) == 0) {
            themeRectRelativeLayout.setFixedColor(-1);
            themeProgressbar.setBackgroundFixColor(-854535);
            themeIcon.setFixedColor(-1);
        } else {
            themeRectRelativeLayout.setFixedColor(-14671580);
            themeProgressbar.setBackgroundFixColor(-15526890);
            themeIcon.setFixedColor(-14671580);
        }
        themeIcon.setImageResId(getIconResId());
        int themeColorIndex = ThemeColors.getThemeColorIndex(this.appWidgetId);
        themeProgressbar.setFixedColor(ThemeColors.getColorValue(themeColorIndex));
        themeProgressbar.setRadius(radius);
        themeProgressbar.setProgress(getProgressValue());
    }

    public abstract int getIconResId();

    public abstract int getProgressValue();
}
