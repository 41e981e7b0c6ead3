/*
 * Dialog callback that turns a typed temperature threshold into a stored preference. On confirm it
 * parses the input and accepts only whole numbers from 30 to 80. An accepted number is written
 * under the CPU or battery threshold key chosen by the action, then a label is refreshed by
 * reading the value back through AppPrefs. Unparsable or out-of-range input shakes the field and
 * writes nothing. Actions 0 and 2 use the CPU key, while 1 and any other value use the battery
 * key.
 */
package com.caldazo.avengers.floating.activity;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.caldazo.walkr.dialog.DialogCallback;
import com.caldazo.walkr.dialog.DialogInput;
import app.presenter.AppPrefs;
import app.presenter.ValueFormatter;
import app.util.ViewUtils;

public final class TemperatureThresholdDialogCallback implements DialogCallback {
    public final int action;
    public final DialogInput dialogInput;
    public final TextView valueView;

    public TemperatureThresholdDialogCallback(final DialogInput dialogInput, final TextView valueView, final int action) {
        this.action = action;
        this.dialogInput = dialogInput;
        this.valueView = valueView;
    }

    /**
     * Input is parsed and stored here. onCancel only hides the keyboard.
     */
    @Override
    public final void onConfirm() {
        final TextView valueView = this.valueView;
        // The value -1 marks "not parsed": it lies outside 30..80, so a failed parse always ends
        // in the shake branch.
        int threshold = -1;
        final DialogInput dialogInput = this.dialogInput;
        switch (action) {
            case 0:
                final String inputText = dialogInput.getInputText();
                try {
                    // parseInt accepts only a plain signed integer: "45" gives 45, while "45.5", "
                    // 45", an empty string or null throw, and the exception is swallowed, leaving
                    // -1.
                    threshold = Integer.parseInt(inputText);
                }
                catch (Exception ignored) {}
                // Both bounds are inclusive: 30 and 80 are stored, while 29 or 81 shake the input.
                if (threshold >= 30 && threshold <= 80) {
                    final SharedPreferences preferences = AppPrefs.getPrefs();
                    if (preferences != null) {
                        ViewUtils.putIntPref(preferences, "temperature_threshold_cpu", threshold);
                    }
                    // The label shows what getCpuTempThreshold returns rather than the parsed
                    // number, so if the preferences were null and nothing was written, the typed
                    // value does not appear.
                    valueView.setText(ValueFormatter.formatTemp(AppPrefs.getCpuTempThreshold()));
                    // The keyboard is hidden only after a valid entry; a rejected one just shakes
                    // the field.
                    dialogInput.hideKeyboard();
                } else {
                    dialogInput.shakeInput();
                }
                // Each branch returns directly, so nothing after the switch runs.
                return;
                
            case 1:
                final String inputText2 = dialogInput.getInputText();
                try {
                    threshold = Integer.parseInt(inputText2);
                }
                catch (Exception ignored) {}
                // Same parsing and range rules as the CPU branch, applied to the battery key and
                // read back through getBatteryTempThreshold.
                if (threshold >= 30 && threshold <= 80) {
                    final SharedPreferences preferences = AppPrefs.getPrefs();
                    if (preferences != null) {
                        ViewUtils.putIntPref(preferences, "temperature_threshold_battery", threshold);
                    }
                    valueView.setText(ValueFormatter.formatTemp(AppPrefs.getBatteryTempThreshold()));
                    dialogInput.hideKeyboard();
                } else {
                    dialogInput.shakeInput();
                }
                return;

            case 2:
                final String inputText3 = dialogInput.getInputText();
                try {
                    threshold = Integer.parseInt(inputText3);
                }
                catch (Exception ignored) {}
                // Action 2 repeats action 0 and uses the CPU key.
                if (threshold >= 30 && threshold <= 80) {
                    final SharedPreferences preferences = AppPrefs.getPrefs();
                    if (preferences != null) {
                        ViewUtils.putIntPref(preferences, "temperature_threshold_cpu", threshold);
                    }
                    valueView.setText(ValueFormatter.formatTemp(AppPrefs.getCpuTempThreshold()));
                    dialogInput.hideKeyboard();
                } else {
                    dialogInput.shakeInput();
                }
                return;

            default:
                final String inputText4 = dialogInput.getInputText();
                try {
                    threshold = Integer.parseInt(inputText4);
                }
                catch (Exception ignored) {}
                // Action 1 and every unlisted action use the battery threshold.
                if (threshold >= 30 && threshold <= 80) {
                    final SharedPreferences preferences = AppPrefs.getPrefs();
                    if (preferences != null) {
                        ViewUtils.putIntPref(preferences, "temperature_threshold_battery", threshold);
                    }
                    valueView.setText(ValueFormatter.formatTemp(AppPrefs.getBatteryTempThreshold()));
                    dialogInput.hideKeyboard();
                } else {
                    dialogInput.shakeInput();
                }
                return;
        }
    }

    @Override
    public final void onCancel() {
        // The case order differs from onConfirm but changes nothing, since all four branches do
        // the same thing.
        switch (this.action) {
            case 1:
                this.dialogInput.hideKeyboard();
                return;
            
            case 0:
                this.dialogInput.hideKeyboard();
                return;
                
            case 2:
                this.dialogInput.hideKeyboard();
                return;
                
            default:
                this.dialogInput.hideKeyboard();
                return;

        }
    }
}
