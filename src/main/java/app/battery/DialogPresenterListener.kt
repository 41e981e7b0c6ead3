/*
 * One callback object serves four dialogs, whose confirm and cancel buttons call it. On confirm,
 * mode picks the branch, which casts target and owner to what that branch needs and acts on them.
 * Any mode other than 0, 7 and 8 takes the time-out branch, and a target or owner of the wrong
 * class throws ClassCastException there.
 */
package app.battery

import android.widget.TextView
import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.avengers.R
import com.caldazo.avengers.battery.BatterySaveManager
import com.caldazo.avengers.floating.activity.FloatingActionHandler
import com.caldazo.avengers.floating.activity.FloatingBaseActivity
import com.caldazo.walkr.dialog.DialogBase
import com.caldazo.walkr.dialog.DialogCallback
import com.caldazo.walkr.theme.ThemeSwitch

/**
 * Buttons of several dialogs, chosen by mode; target and owner are cast to what the mode needs.
 * Mode 0 is the custom saver mode's brightness dialog and mode 1 its screen time-out dialog
 * (target the DialogItemClickListener, owner the CustomModePresenter): confirm stores the chosen
 * value (clickCount), shows it on the presenter's row and applies the saver settings again. Mode 7
 * is the assistive-touch explanation (target the switch, owner the screen): confirm stores
 * "key_accessibility_accept", turns the switch on and opens the window. Mode 8 is a settings row's
 * link dialog (target the row's presenter, owner its bean): confirm opens the link. Cancel only
 * closes the dialog.
 */
class DialogPresenterListener(
    val target: Any,
    val owner: Any,
    val dialog: DialogBase,
    val mode: Int,
) : DialogCallback {

    override fun onCancel() {
        // Cancel does the same for every mode.
        dialog.dismissAllowingStateLoss()
    }

    override fun onConfirm() {
        when (mode) {
            7 -> {
                dialog.dismissAllowingStateLoss()
                // Without loaded preferences the acceptance is not stored, but the switch and the
                // window still follow.
                AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "key_accessibility_accept", true) }
                (target as ThemeSwitch).isChecked = true
                (owner as FloatingBaseActivity).onEntryClicked()
            }
            8 -> {
                dialog.dismissAllowingStateLoss()
                FloatingActionHandler(1, target, owner).invoke(null)
            }
            else -> {
                // clickCount is the picked value; for the time-out it is in seconds, as the label
                // below shows.
                val value = (target as DialogItemClickListener).clickCount
                val presenter = owner as CustomModePresenter
                if (mode == 0) {
                    AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "MODE_CUSTOM_BRIGHT", value) }
                    presenter.view.findViewById<TextView>(R.id.mode_custom_item_bright_text).text = value.toString()
                } else {
                    AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "MODE_CUSTOM_TIME_OUT", value) }
                    // Whole minutes from 60 s up: 30 gives 30s, 120 gives 2min, and 90 gives 1min
                    // because of integer division.
                    presenter.view.findViewById<TextView>(R.id.mode_custom_item_time_out_text).text =
                        if (value < 60) "${value}s" else "${value / 60}min"
                }
                BatterySaveManager.updateOpt()
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
