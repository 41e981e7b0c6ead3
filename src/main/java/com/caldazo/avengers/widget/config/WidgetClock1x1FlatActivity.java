/*
 * Builds the preview for the 1x1 flat clock widget: one background layout and two text views,
 * sized by the inherited size setting. The colors come from the inherited background, text and
 * theme color getters, with the first text in the text color and the second in the theme color.
 * refreshPreview hands the real widget redraw to WidgetUpdater.
 */
package com.caldazo.avengers.widget.config;

import util.MathUtil;

import android.util.TypedValue;

import com.caldazo.avengers.widget.WidgetUpdater;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.widget.WidgetConfigCommonActivity;

public final class WidgetClock1x1FlatActivity extends WidgetConfigCommonActivity {
    @Override
    public final void bindWidgetPreview() {
        ThemeRectRelativeLayout mLayout = findViewById(2131231829);
        ThemeTextView textView = findViewById(2131231214);
        ThemeTextView secText = findViewById(2131231358);

        int textSize;
        // Size 0 gives 20dp, size 2 gives 28dp, and any other value, 1 included, falls back to
        // 24dp.
        switch (getSize()) {
        case 0:
            textSize = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, 20);
            break;
        case 2:
            textSize = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, 28);
            break;
        default:
            textSize = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, 24);
            break;
        }
        mLayout.setFixedColor(getWidgetBackgroundColor());
        // COMPLEX_UNIT_PX applies the number from MathUtil.dimension as pixels, with no further
        // scaling by the view.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setFixedColor(getTextColor());
        secText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        secText.setFixedColor(getThemeColor());
    }

    @Override
    public final int getExtraLayoutId() {
        return 2131427604;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateClock1x1FlatWidget(this, appWidgetId);
    }
}
