/*
 * Builds the preview for the 2x2 flat clock widget: one background layout and two equally sized
 * text views. The dark mode, theme color index and size are read straight from ThemeColors for
 * appWidgetId, and the background and text colors are chosen locally. The first text uses the text
 * color and the second uses the theme color, and refreshPreview hands the real redraw to
 * WidgetUpdater.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.walkr.util.ThemeColors;

import android.util.TypedValue;

import com.caldazo.avengers.widget.WidgetUpdater;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.widget.WidgetConfigCommonActivity;
import util.MathUtil;

public final class WidgetClock2x2FlatActivity extends WidgetConfigCommonActivity {
    @Override
    public final void bindWidgetPreview() {
        ThemeRectRelativeLayout mLayout = findViewById(2131231829);
        ThemeTextView textView = findViewById(2131231214);
        ThemeTextView secText = findViewById(2131231358);

        // Dark-mode value 0 picks the first background and text pair and any other value picks the
        // second; the theme color comes from the stored index.
        int darkMode = ThemeColors.getDarkMode(appWidgetId);
        int bgColor = (darkMode == 0) ? 0XFFFFFFFF : 0xFF202124;
        int textColor = (darkMode == 0) ? 0xFF3C424A : 0xFFCCCCCC;
        int themeColor = ThemeColors.getColorValue(ThemeColors.getThemeColorIndex(appWidgetId));

        int textSize;
        // This layout uses the largest steps: size 0 gives 40dp, size 2 gives 54dp, and any other
        // value gives 48dp, applied as pixels.
        switch (ThemeColors.getSize(appWidgetId)) {
        case 0:
            textSize = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, 40);
            break;
        case 2:
            textSize = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, 54);
            break;
        default:
            textSize = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, 48);
            break;
        }
        mLayout.setFixedColor(bgColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setFixedColor(textColor);
        secText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        secText.setFixedColor(themeColor);
    }

    @Override
    public final int getExtraLayoutId() {
        return 2131427610;
    }

    @Override
    public final boolean supportsShape() {
        return false;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateClock2x2FlatWidget(this, appWidgetId);
    }
}
