/*
 * ThemeRectLinearLayout subclass that adds nothing beyond the two-argument constructor used by
 * layout inflation.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.util.AttributeSet;

public final class ThemeTabMenu extends ThemeRectLinearLayout {

    public ThemeTabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
