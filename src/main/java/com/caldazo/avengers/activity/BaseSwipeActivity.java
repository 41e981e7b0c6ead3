package com.caldazo.avengers.activity;

import android.content.Context;
import android.view.View;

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

    /** The theme set on the screen before it is built; 0 keeps the one applied above. */
    public int getThemeStyle() {
        return 0;
    }

    @Override
    public int primaryThemeRes() {
        return getThemeStyle();
    }

    /** Called once the card and its body are in place, as onLayoutReady. */
    public void initViews() {
    }

    @Override
    public void onLayoutReady() {
        initViews();
    }

    /** The body: the view inflated from the screen's layout into the card. */
    public View getRootView() {
        return getBodyContainer().getChildAt(getBodyContainer().getChildCount() - 1);
    }
}
