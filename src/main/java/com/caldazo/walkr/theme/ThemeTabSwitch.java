/*
 * ThemeRectLinearLayout subclass whose setTextSize has an empty body, so calls to it change
 * nothing about the layout.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.util.AttributeSet;

public final class ThemeTabSwitch extends ThemeRectLinearLayout {

    public final void setTextSize(float textSize) {
    }

    public ThemeTabSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
