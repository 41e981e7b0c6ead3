package com.caldazo.walkr.theme;

/**
 * Same as ThemeRectLinearLayout apart from the setTextSize method.
 */
public final class ThemeTabSwitch extends ThemeRectLinearLayout {

    public final void setTextSize(float f) {
    }

    protected ThemeTabSwitch() {
        super(null, null);
    }
}
