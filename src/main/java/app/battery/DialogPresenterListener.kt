package app.battery

import android.widget.TextView
import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.avengers.R
import com.caldazo.avengers.battery.BatterySaveManager
import com.caldazo.avengers.floating.activity.FloatingActionHandler
import com.caldazo.avengers.floating.activity.FloatingAssistantActivity
import com.caldazo.walkr.dialog.DialogBase
import com.caldazo.walkr.dialog.DialogCallback
import com.caldazo.walkr.theme.ThemeSwitch

/**
 * Buttons of a dialog; mode picks what confirm does, and cancel only closes the dialog.
 * Modes 0 and 1 are the custom saver mode's option dialogs (0 brightness, 1 screen time-out):
 * confirm stores the chosen value (listener.clickCount), shows it on the presenter's row and
 * applies the saver settings again. Mode 7 is the assistive-touch explanation (listener the
 * switch, presenter the screen): confirm stores "key_accessibility_accept", turns the switch on
 * and opens the window. Mode 8 is a settings row's link dialog (listener the presenter,
 * presenter the row): confirm opens the link.
 */
class DialogPresenterListener(
    val listener: Any,
    val presenter: Any,
    val dialog: DialogBase,
    val mode: Int,
) : DialogCallback {

    override fun onCancel() {
        dialog.dismissAllowingStateLoss()
    }

    override fun onConfirm() {
        when (mode) {
            7 -> {
                dialog.dismissAllowingStateLoss()
                AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "key_accessibility_accept", true) }
                (listener as ThemeSwitch).isChecked = true
                (presenter as FloatingAssistantActivity).onEntryClicked()
                return
            }
            8 -> {
                dialog.dismissAllowingStateLoss()
                FloatingActionHandler(1, listener, presenter).invoke(null)
                return
            }
        }
        val value = (listener as DialogItemClickListener).clickCount
        val presenter = presenter as CustomModePresenter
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
