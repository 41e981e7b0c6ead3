/*
 * A tab-switch layout built on the themed rectangular linear layout that stores a text size given
 * through its setter.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.util.AttributeSet;

public final class ThemeTabSwtich extends ThemeRectLinearLayout {

    public final void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public ThemeTabSwtich(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float textSize;
}
