/*
 * Settings screen for the floating clock that takes its window class and preference key from the
 * floating model. It binds two switches to the stored 24-hour and show-seconds flags, each with a
 * FloatingClockToggleListener tagged 0 or 1 so the shared listener knows which flag it handles.
 */
package com.caldazo.avengers.floating.activity;

import android.os.Bundle;

import com.caldazo.avengers.R;
import com.caldazo.walkr.theme.ThemeSwitch;
import app.presenter.AppPrefs;

public final class FloatingClockActivity extends FloatingBaseActivity {

    public static final int DEFAULT_CLOCK_FLAG;

    static {
        DEFAULT_CLOCK_FLAG = 0;
    }

    @Override
    public final Class getWindowClass() {
        return getFloatingModel().getFloatingClass();
    }

    @Override
    public final int getBodyLayoutId() {
        return R.layout.activity_floating_time;
    }

    @Override
    public final String getPreferenceKey() {
        return getFloatingModel().getKey();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        updateHeader();

        ThemeSwitch toggle24 = findViewById(R.id.floating_switch_forty);
        // Each switch starts from its stored preference, so reopening the screen shows the last
        // saved choice.
        toggle24.setChecked(AppPrefs.isClock24h());
        toggle24.setOnClickListener(new FloatingClockToggleListener(toggle24, this, 0));

        ThemeSwitch toggleSecond = findViewById(R.id.floating_switch_second);
        toggleSecond.setChecked(AppPrefs.isClockSecond());
        toggleSecond.setOnClickListener(new FloatingClockToggleListener(toggleSecond, this, 1));

        // Shared click wiring from the base activity runs only after both switches are bound.
        setupClickListeners();
    }
}
