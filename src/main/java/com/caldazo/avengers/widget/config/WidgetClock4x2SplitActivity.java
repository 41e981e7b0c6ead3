/*
 * Builds the preview for the 4x2 split clock widget, which has three colored blocks, three main
 * text views and three small ones. One main size comes from the inherited size setting, and the
 * small texts get 0.4 of it. The colors come from the inherited background, text and theme color
 * getters. The third block is the only theme-colored block, and the third main text and the last
 * small text use the background color. refreshPreview hands the real redraw to WidgetUpdater.
 */
package com.caldazo.avengers.widget.config;

import util.MathUtil;

import android.util.TypedValue;

import com.caldazo.avengers.widget.WidgetUpdater;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.widget.WidgetConfigCommonActivity;

public final class WidgetClock4x2SplitActivity extends WidgetConfigCommonActivity {
    @Override
    public final void bindWidgetPreview() {
        ThemeRectRelativeLayout mLayout1 = findViewById(2131231215);
        ThemeRectRelativeLayout mLayout2 = findViewById(2131231359);
        ThemeRectRelativeLayout mLayout3 = findViewById(2131231535);
        ThemeTextView textView1 = findViewById(2131231214);
        ThemeTextView textView2 = findViewById(2131231358);
        ThemeTextView textView3 = findViewById(2131231534);
        ThemeTextView textView4 = findViewById(2131231828);
        ThemeTextView textView5 = findViewById(2131231030);
        ThemeTextView textView6 = findViewById(2131231864);

        int textSize;
        // Size 0 gives 36dp, size 2 gives 48dp, and any other value gives 42dp, applied to the
        // main texts as pixels.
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
        // The first two blocks take the background color and the third takes the theme color.
        mLayout1.setFixedColor(getWidgetBackgroundColor());
        mLayout2.setFixedColor(getWidgetBackgroundColor());
        mLayout3.setFixedColor(getThemeColor());
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView1.setFixedColor(getTextColor());
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView2.setFixedColor(getTextColor());
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The third main text is in the background color so that it stands out on the
        // theme-colored third block.
        textView3.setFixedColor(getWidgetBackgroundColor());
        // The small texts are 0.4 of the main size, e.g. an 84px main size gives 33.6px; the
        // double product is narrowed to float.
        float smallTextSize = (float) (textSize * 0.4);
        textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        textView4.setFixedColor(getThemeColor());
        textView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        textView5.setFixedColor(getThemeColor());
        textView6.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        // Unlike the other two small texts, which use the theme color, this one takes the
        // background color.
        textView6.setFixedColor(getWidgetBackgroundColor());
    }

    @Override
    public final int getExtraLayoutId() {
        return 2131427613;
    }

    @Override
    public final boolean supportsShape() {
        return false;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateClock4x2SplitWidget(this, appWidgetId);
    }
}
