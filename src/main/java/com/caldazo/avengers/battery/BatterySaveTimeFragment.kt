/*
 * Shows a 24-hour time picker dialog that starts at the hour and minute taken from the fragment
 * arguments. onCreate reads "time_hour" and "time_minute" before onCreateDialog builds the dialog
 * from them. The chosen time goes to onTimeSet, which discards it.
 */
package com.caldazo.avengers.battery

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment

class BatterySaveTimeFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    private var hour: Int = 0
    private var minute: Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return TimePickerDialog(activity, android.R.style.Theme_Material_Light_Dialog_Alert,
                this, hour, minute, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment has no arguments. A missing key reads as 0.
        hour = arguments!!.getInt("time_hour")
        minute = arguments!!.getInt("time_minute")
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // The picked time is not used.
    }
}
