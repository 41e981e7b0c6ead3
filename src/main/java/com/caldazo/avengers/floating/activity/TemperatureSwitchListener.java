/*
 * Click handler for temperature-alert switches that writes the switch's checked state as a boolean
 * preference through ViewUtils.putBooleanPref. Actions 0 and 2 write temperature_enable_cpu, while
 * 1 and any other value write temperature_enable_battery. The write is skipped whenever
 * AppPrefs.getPrefs() returns null.
 */
package com.caldazo.avengers.floating.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.caldazo.walkr.theme.ThemeSwitch;
import app.presenter.AppPrefs;
import app.util.ViewUtils;

public final class TemperatureSwitchListener implements View.OnClickListener {
    public final int action;
    public final ThemeSwitch toggle;

    public TemperatureSwitchListener(ThemeSwitch toggle, int action) {
        this.action = action;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        CompoundButton toggle = this.toggle;
        switch (action) {
            case 0: {
                // A CompoundButton toggles itself before its click listener runs, so isChecked()
                // already gives the state the user just picked.
                boolean checked = toggle.isChecked();
                SharedPreferences preferences = AppPrefs.getPrefs();
                // When the preferences are null, nothing is written, yet the switch still
                // shows the new state.
                if (preferences != null) {
                    ViewUtils.putBooleanPref(preferences, "temperature_enable_cpu", checked);
                }
                break;
            }
            case 1: {
                boolean checked = toggle.isChecked();
                SharedPreferences preferences = AppPrefs.getPrefs();
                if (preferences != null) {
                    // Battery branch, read and guarded exactly like the CPU one.
                    ViewUtils.putBooleanPref(preferences, "temperature_enable_battery", checked);
                }
                break;
            }
            // Same key as action 0, so either action controls the CPU alert setting.
            case 2: {
                boolean checked = toggle.isChecked();
                SharedPreferences preferences = AppPrefs.getPrefs();
                if (preferences != null) {
                    ViewUtils.putBooleanPref(preferences, "temperature_enable_cpu", checked);
                }
                break;
            }
            // Action 1 and every unlisted action land on the battery key.
            default: {
                boolean checked = toggle.isChecked();
                SharedPreferences preferences = AppPrefs.getPrefs();
                if (preferences != null) {
                    ViewUtils.putBooleanPref(preferences, "temperature_enable_battery", checked);
                }
                break;
            }
        }

    }
}
