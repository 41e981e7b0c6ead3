package app.battery

import android.widget.TextView
import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.avengers.R
import com.caldazo.avengers.battery.BatterySaveManager
import com.caldazo.walkr.dialog.DialogBase
import com.caldazo.walkr.dialog.DialogCallback

/**
 * Buttons of the custom saver mode's option dialogs. Mode 0 is the brightness dialog, mode 1 the
 * screen time-out dialog: confirm stores the chosen value (listener.clickCount), shows it on the
 * presenter's row and applies the saver settings again; cancel only closes the dialog.
 */
class DialogPresenterListener(
    val listener: DialogItemClickListener,
    val presenter: CustomModePresenter,
    val dialog: DialogBase,
    val mode: Int,
) : DialogCallback {

    override fun onCancel() {
        dialog.dismissAllowingStateLoss()
    }

    override fun onConfirm() {
        val value = listener.clickCount
        if (mode == 0) {
            AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "MODE_CUSTOM_BRIGHT", value) }
            presenter.view.findViewById<TextView>(R.id.mode_custom_item_bright_text).text = value.toString()
        } else {
            AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "MODE_CUSTOM_TIME_OUT", value) }
            presenter.view.findViewById<TextView>(R.id.mode_custom_item_time_out_text).text =
                if (value < 60) "${value}s" else "${value / 60}min"
        }
        BatterySaveManager.updateOpt()
        dialog.dismissAllowingStateLoss()
    }
}
