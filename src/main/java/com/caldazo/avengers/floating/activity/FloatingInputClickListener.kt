/*
 * Opens a numeric input dialog for a temperature threshold when the bound view is clicked. Mode 0
 * prefills the CPU threshold and any other mode prefills the battery threshold. Both branches pass
 * the dialog, the TextView and a mode index to TemperatureThresholdDialogCallback.
 */
package com.caldazo.avengers.floating.activity

import android.text.InputType
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.walkr.dialog.DialogInput
import app.presenter.AppPrefs

class FloatingInputClickListener(private val activity: FloatingDetailActivity, private val view: TextView, private val mode:Int ): View.OnClickListener{

    override fun onClick(v: View?) {

        when (mode) {
            0 -> {
                val dialogInput = DialogInput()
                dialogInput.setHint(activity.getString(R.string.cpu_threshold))
                dialogInput.setInputText(AppPrefs.getCpuTempThreshold().toString())
                dialogInput.inputType = InputType.TYPE_CLASS_NUMBER
                // The input type is set on both the dialog and its field. The safe call skips the
                // field when it is null.
                dialogInput.inputField?.inputType = InputType.TYPE_CLASS_NUMBER
                // Index 0 here, and 1 in the other branch, is passed on together with the same
                // TextView that was clicked.
                dialogInput.callback = TemperatureThresholdDialogCallback(dialogInput, view, 0)
                dialogInput.showFromActivity(activity)
            }

            else -> {
                val dialogInput = DialogInput()
                dialogInput.setHint(activity.getString(R.string.cpu_threshold))
                dialogInput.setInputText(AppPrefs.getBatteryTempThreshold().toString())
                dialogInput.inputType = InputType.TYPE_CLASS_NUMBER
                dialogInput.inputField?.inputType = InputType.TYPE_CLASS_NUMBER
                dialogInput.callback = TemperatureThresholdDialogCallback(dialogInput, view, 1)
                dialogInput.showFromActivity(activity)
            }
        }
    }

}
