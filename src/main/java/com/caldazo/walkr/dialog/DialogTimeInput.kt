/*
 * A dialog with hour and minute number fields, prefilled by splitting initialMinutes and wired to
 * TimeInputClickListener actions 0 and 1, with focus on minutes.
 */
package com.caldazo.walkr.dialog

import android.text.InputType
import android.view.View
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeEditText

class DialogTimeInput : DialogBase() {

    val initialMinutes = 0

    val hoursInput: ThemeEditText by lazy(EditTextFinder(this, 0))
    val minutesInput: ThemeEditText by lazy(EditTextFinder(this, 1))

    override fun getLayoutResId(): Int = R.layout.grw_dialog_time_input

    override fun initViews() {
        hoursInput.setInputType(InputType.TYPE_CLASS_NUMBER)
        minutesInput.setInputType(InputType.TYPE_CLASS_NUMBER)
        val totalMinutes = initialMinutes
        // For example, 135 minutes gives 2 hours and 15 minutes; initialMinutes is 0 here, so both
        // fields show 0.
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        hoursInput.setText(hours.toString())
        minutesInput.setText(minutes.toString())
        root.findViewById<View>(R.id.dialog_cancel).setOnClickListener(TimeInputClickListener(this, 0))
        root.findViewById<View>(R.id.dialog_confirm).setOnClickListener(TimeInputClickListener(this, 1))
        minutesInput.requestFocus()
    }
}
