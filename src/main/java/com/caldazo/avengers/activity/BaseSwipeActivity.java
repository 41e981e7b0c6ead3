package com.caldazo.avengers.activity;

import android.content.Context;

import com.caldazo.walkr.base.SwipeActivity;
import com.caldazo.walkr.util.ActivityUtils;
import config.ThemeSource;

public abstract class BaseSwipeActivity extends SwipeActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Applied right after the base context is attached, before onCreate inflates any view, so
        // layouts use the stored theme.
        ActivityUtils.applyTheme(this, ThemeSource.getInstance().getThemeId());
    }
}
