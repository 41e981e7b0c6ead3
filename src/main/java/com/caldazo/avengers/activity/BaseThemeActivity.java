package com.caldazo.avengers.activity;

import android.content.Context;

import com.caldazo.walkr.base.ThemeActivity;
import com.caldazo.walkr.util.ActivityUtils;
import config.ThemeSource;

public abstract class BaseThemeActivity extends ThemeActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Applied right after the base context is attached, before onCreate inflates any view, so
        // layouts use the stored theme.
        ActivityUtils.applyTheme(this, ThemeSource.getInstance().getThemeId());
    }

    /** The older screens' names for the primary colour and the theme set before the screen is built. */
    public int getThemeColor() {
        return super.getPrimaryColor();
    }

    public int getThemeResId() {
        return 0;
    }

    @Override
    public int getPrimaryColor() {
        return getThemeColor();
    }

    @Override
    public int primaryThemeRes() {
        return getThemeResId();
    }
}
