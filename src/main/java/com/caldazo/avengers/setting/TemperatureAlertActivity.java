/*
 * Settings screen with two temperature-alert rows built the same way, one for CPU and one for
 * battery. Each switch shows its saved enable flag, and each text shows its saved threshold,
 * formatted. Each update button gets a listener that holds the activity and that row's text.
 */
package com.caldazo.avengers.setting;

import app.presenter.AppPrefs;
import app.presenter.ValueFormatter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.caldazo.avengers.R;
import com.caldazo.avengers.floating.activity.TemperatureSwitchListener;
import com.caldazo.walkr.base.SwipeActivity;
import com.caldazo.walkr.theme.ThemeSwitch;

import app.settings.TemperatureInputListener;

public final class TemperatureAlertActivity extends SwipeActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ThemeSwitch cpuSwitch = findViewById(R.id.switch_cpu);
        SharedPreferences sharedPreferences = AppPrefs.getPrefs();
        // When no preferences are available, the switch shows off, the same as when the key is
        // missing.
        cpuSwitch.setChecked(sharedPreferences != null ? sharedPreferences.getBoolean("temperature_enable_cpu", false) : false);
        // The shared listener classes learn which row they serve only from these codes: 2 and 0
        // for the CPU row, 3 and 1 for the battery row.
        cpuSwitch.setOnClickListener(new TemperatureSwitchListener(cpuSwitch, 2));
        TextView cpuValueText = findViewById(R.id.tv_temp_value_cpu);
        cpuValueText.setText(ValueFormatter.INSTANCE.formatTemp(AppPrefs.getCpuTempThreshold()));
        findViewById(R.id.btn_temp_update_cpu).setOnClickListener(new TemperatureInputListener(this, cpuValueText, 0));
        ThemeSwitch batterySwitch = findViewById(R.id.switch_battery);
        SharedPreferences sharedPreferences2 = AppPrefs.getPrefs();
        batterySwitch.setChecked(sharedPreferences2 != null ? sharedPreferences2.getBoolean("temperature_enable_battery", false) : false);
        batterySwitch.setOnClickListener(new TemperatureSwitchListener(batterySwitch, 3));
        TextView batteryValueText = findViewById(R.id.tv_temp_value_battery);
        batteryValueText.setText(ValueFormatter.INSTANCE.formatTemp(AppPrefs.getBatteryTempThreshold()));
        findViewById(R.id.btn_temp_update_battery).setOnClickListener(new TemperatureInputListener(this, batteryValueText, 1));
    }

    @Override
    public final int getBodyLayoutId() {
        // If this layout lacks any id looked up in onCreate, findViewById returns null there and
        // the next call on that view throws.
        return R.layout.activity_temp_alert;
    }
}
