package com.caldazo.walkr.theme;

public final class ThemeTabSwtich extends ThemeRectLinearLayout {

    /**
     * This only stores the size; nothing shown applies it to any view.
     */
    public final void setTextSize(float f) {
        this.textSize = f;
    }

    protected ThemeTabSwtich() {
        super(null, null);
    }

    private float textSize;
}
