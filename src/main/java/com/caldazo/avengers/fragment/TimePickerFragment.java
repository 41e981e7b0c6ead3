/*
 * Shows a 24-hour time picker dialog preset to the hour and minute from its arguments and forwards
 * the chosen time to a TimeSetListener.
 */
package com.caldazo.avengers.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.widget.TimePicker;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    private TimeSetListener listener;
    private int hour;
    private int minute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Arguments must be set before creation; Bundle.getInt gives 0 for an absent key, so a
        // missing time opens at 00:00.
        hour = arg.getInt("time_hour");
        minute = arg.getInt("time_minute");
    }

    public void setOnTimeSetListener(TimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both branches pass true as the 24-hour view flag; only this branch applies a dialog
        // theme.
        if (Build.VERSION.SDK_INT >= 11) {
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert, this, hour, minute, true);
            return dialog;
        } else {
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), this, hour, minute, true);
            return dialog;
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int h, int m) {
        // setOnTimeSetListener must be called before the user confirms a time.
        listener.onTimeSet2(h, m);
    }

    public interface TimeSetListener {
        void onTimeSet2(int h, int m);
    }
}
