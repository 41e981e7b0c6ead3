/*
 * Builds the preview for the 4x1 split clock widget, which has four colored blocks, three main
 * text views and two small ones. One main size is chosen from the inherited size setting, and the
 * two small texts get half of it. The colors come from the inherited background, text and theme
 * color getters. The third block is the only theme-colored block, and its text is drawn in the
 * background color. refreshPreview hands the real redraw to WidgetUpdater.
 */
package com.caldazo.avengers.widget.config;

import util.MathUtil;

import android.util.TypedValue;

import com.caldazo.avengers.widget.WidgetUpdater;
import com.caldazo.walkr.theme.ThemeRectRelativeLayout;
import com.caldazo.walkr.theme.ThemeTextView;
import com.caldazo.walkr.widget.WidgetConfigCommonActivity;

public final class WidgetClock4x1SplitActivity extends WidgetConfigCommonActivity {
    @Override
    public final void bindWidgetPreview() {
        ThemeRectRelativeLayout mLayout1 = findViewById(2131231215);
        ThemeRectRelativeLayout mLayout2 = findViewById(2131231359);
        ThemeRectRelativeLayout mLayout3 = findViewById(2131231535);
        ThemeRectRelativeLayout mLayout4 = findViewById(2131231031);
        ThemeTextView textView1 = findViewById(2131231214);
        ThemeTextView textView2 = findViewById(2131231358);
        ThemeTextView textView3 = findViewById(2131231534);
        ThemeTextView textView4 = findViewById(2131231828);
        ThemeTextView textView5 = findViewById(2131231030);

        int textSize;
        // Size 0 gives 28dp, size 2 gives 36dp, and any other value gives 32dp; every main text
        // gets the result as pixels.
        switch (getSize()) {
        case 0:
            textSize = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, 28);
            break;
        case 2:
            textSize = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, 36);
            break;
        default:
            textSize = MathUtil.dimension(TypedValue.COMPLEX_UNIT_DIP, 32);
            break;
        }
        // The first, second and fourth blocks take the background color, while the third takes the
        // theme color.
        mLayout1.setFixedColor(getWidgetBackgroundColor());
        mLayout2.setFixedColor(getWidgetBackgroundColor());
        mLayout3.setFixedColor(getThemeColor());
        mLayout4.setFixedColor(getWidgetBackgroundColor());
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView1.setFixedColor(getTextColor());
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView2.setFixedColor(getTextColor());
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The third main text reuses the background color so that it contrasts with the
        // theme-colored third block.
        textView3.setFixedColor(getWidgetBackgroundColor());
        // The small texts are half the main size, e.g. a 64px main size gives 32.0px; the product
        // is a double narrowed to float.
        float smallTextSize = (float) (textSize * 0.5);
        textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        // Both small texts are drawn in the theme color rather than the text color.
        textView4.setFixedColor(getThemeColor());
        textView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        textView5.setFixedColor(getThemeColor());
    }

    @Override
    public final int getExtraLayoutId() {
        return 2131427612;
    }

    @Override
    public final boolean supportsShape() {
        return false;
    }

    @Override
    public final void refreshPreview() {
        WidgetUpdater.INSTANCE.updateClock4x1SplitWidget(this, appWidgetId);
    }
}
