/*
 * Builds the preview for the 1x2 split clock widget, which has two blocks, each holding one text
 * view. The first block uses the inherited background color with its text in the text color. The
 * second block uses the theme color with its text in the background color. Both texts share one
 * size from the size setting, and refreshPreview hands the real redraw to WidgetUpdater.
 */
package com.caldazo.avengers.widget.config;

import util.MathUtil;

import android.util.TypedValue;

import com.caldazo.avengers.widget.WidgetUpdater;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.widget.WidgetConfigCommonActivity;

public final class WidgetClock1x2SplitActivity extends WidgetConfigCommonActivity {
    @Override
    public final void bindWidgetPreview() {
        ThemeRectRelativeLayout mLayout1 = findViewById(2131231215);
        ThemeRectRelativeLayout mLayout2 = findViewById(2131231359);
        ThemeTextView mText1 = findViewById(2131231214);
        ThemeTextView mText2 = findViewById(2131231358);

        int textSize;
        // Size 0 gives 36dp, size 2 gives 48dp, and any other value gives 42dp, applied as pixels.
        switch (getSize()) {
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
        mLayout1.setFixedColor(getWidgetBackgroundColor());
        mLayout2.setFixedColor(getThemeColor());
        mText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mText1.setFixedColor(getTextColor());
        mText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Background-colored text on the theme-colored block keeps the second block readable.
        mText2.setFixedColor(getWidgetBackgroundColor());
    }

    @Override
    public final int getExtraLayoutId() {
        return 2131427607;
    }

    @Override
    public final boolean supportsShape() {
        return false;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateClock1x2SplitWidget(this, appWidgetId);
    }
}
