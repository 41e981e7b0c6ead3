/*
 * A button that registers with ThemeManager when built and resets its text color to the normal
 * color for its color mode whenever the theme mode or theme key changes.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.state.ThemeManager;
import com.caldazo.walkr.util.ThemeColors;

public class ThemeTextButton extends AppCompatButton implements ThemeManager.ThemeListener {

    private int colorMode;

    public ThemeTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    public void onThemeModeChanged(boolean themeMode) {
        setTextColor(ThemeColors.getNormalColor(colorMode));
    }

    @Override
    public void onThemeKeyChanged(String key) {
        setTextColor(ThemeColors.getNormalColor(colorMode));
    }
}
