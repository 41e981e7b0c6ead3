package com.caldazo.walkr.theme;

import androidx.appcompat.widget.AppCompatButton;

import base.app.walkr.util.ColorModeUtils;

/**
 * Button whose text colour follows the normal colour of its colour mode.
 */
public class ThemeTextButton extends AppCompatButton implements ThemeManager.ThemeListener {

    private int colorMode;

    protected ThemeTextButton() {
        super(null, null);
    }

    @Override
    public void onThemeModeChanged(boolean themeMode) {
        // Text colour is only set from theme callbacks. Before the first one, the default colour
        // stays.
        setTextColor(ColorModeUtils.getNormalColor(colorMode));
    }

    @Override
    public void onThemeKeyChanged(String key) {
        setTextColor(ColorModeUtils.getNormalColor(colorMode));
    }
}
