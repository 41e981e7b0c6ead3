/*
 * On click, opens a numeric DialogInput prefilled with a stored temperature threshold and gives
 * the entered value to a TemperatureThresholdDialogCallback bound to a target TextView. Kind 0
 * reads the CPU threshold and passes 2 to the callback; any other kind reads the battery threshold
 * and passes 3.
 */
package app.settings

import android.text.InputType
import android.view.View
import android.widget.TextView
import app.presenter.AppPrefs
import com.caldazo.avengers.floating.activity.TemperatureThresholdDialogCallback
import com.caldazo.avengers.setting.TemperatureAlertActivity
import com.caldazo.walkr.dialog.DialogInput

class TemperatureInputListener(private val activity: TemperatureAlertActivity, private val view: TextView, private val kind: Int) : View.OnClickListener {
    /**
     * The clicked view is not used; this.view below is the TextView given to the constructor, and
     * that is the one the callback receives.
     */
    override fun onClick(view: View) {
        if (kind == 0) {
            val dialogInput = DialogInput()
            dialogInput.setHint(activity.getString(2131624654))
            dialogInput.setInputText(AppPrefs.getCpuTempThreshold().toString())
            dialogInput.inputType = InputType.TYPE_CLASS_NUMBER
            dialogInput.inputField?.inputType = InputType.TYPE_CLASS_NUMBER
            dialogInput.callback = TemperatureThresholdDialogCallback(dialogInput, this.view, 2)
            dialogInput.showFromActivity(activity)
        } else {
            val dialogInput = DialogInput()
            dialogInput.setHint(activity.getString(2131624654))
            dialogInput.setInputText(AppPrefs.getBatteryTempThreshold().toString())
            dialogInput.inputType = InputType.TYPE_CLASS_NUMBER
            dialogInput.inputField?.inputType = InputType.TYPE_CLASS_NUMBER
            dialogInput.callback = TemperatureThresholdDialogCallback(dialogInput, this.view, 3)
            dialogInput.showFromActivity(activity)
        }
    }
}
