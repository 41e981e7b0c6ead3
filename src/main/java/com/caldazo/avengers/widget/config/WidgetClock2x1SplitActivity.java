/*
 * Builds the preview for the 2x1 split clock widget, which has two blocks, each holding one text
 * view. It reads the dark mode, theme color index and size directly from ThemeColors for
 * appWidgetId rather than through the inherited getters. The first block gets the chosen
 * background color with its text in the text color. The second block gets the theme color with its
 * text in the background color. refreshPreview hands the real redraw to WidgetUpdater.
 */
package com.caldazo.avengers.widget.config;

import com.caldazo.walkr.util.ThemeColors;

import android.util.TypedValue;

import com.caldazo.avengers.widget.WidgetUpdater;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.widget.WidgetConfigCommonActivity;
import util.MathUtil;

public final class WidgetClock2x1SplitActivity extends WidgetConfigCommonActivity {
    @Override
    public final void bindWidgetPreview() {
        ThemeRectRelativeLayout mLayout1 = findViewById(2131231215);
        ThemeRectRelativeLayout mLayout2 = findViewById(2131231359);
        ThemeTextView mText1 = findViewById(2131231214);
        ThemeTextView mText2 = findViewById(2131231358);

        // Dark-mode value 0 selects the first background and text colors and any other value
        // selects the second pair.
        int darkMode = ThemeColors.getDarkMode(appWidgetId);
        int bgColor = (darkMode == 0) ? 0XFFFFFFFF : 0xFF202124;
        int textColor = (darkMode == 0) ? 0xFF3C424A : 0xFFCCCCCC;
        int themeColor = ThemeColors.getColorValue(ThemeColors.getThemeColorIndex(appWidgetId));

        int textSize;
        // Size 0 gives 36dp, size 2 gives 48dp, and any other value gives 42dp, applied as pixels.
        switch (ThemeColors.getSize(appWidgetId)) {
        case 0:
            textSize = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, 36);
            break;
        case 2:
            textSize = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, 48);
            break;
        default:
            textSize = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, 42);
            break;
        }
        mLayout1.setFixedColor(bgColor);
        mLayout2.setFixedColor(themeColor);
        mText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mText1.setFixedColor(textColor);
        mText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Reusing bgColor for this text makes it contrast with the theme-colored second block.
        mText2.setFixedColor(bgColor);
    }

    @Override
    public final int getExtraLayoutId() {
        return 2131427609;
    }

    @Override
    public final boolean supportsShape() {
        return false;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateClock2x1SplitWidget(this, appWidgetId);
    }
}
