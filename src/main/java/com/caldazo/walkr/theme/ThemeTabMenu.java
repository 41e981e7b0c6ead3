package com.caldazo.walkr.theme;

/**
 * Inherits everything from ThemeRectLinearLayout and adds no behaviour of its own.
 */
public final class ThemeTabMenu extends ThemeRectLinearLayout {

    protected ThemeTabMenu() {
        super(null, null);
    }
}
