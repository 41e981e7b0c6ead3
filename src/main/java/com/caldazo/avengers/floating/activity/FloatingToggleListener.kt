/*
 * Drives one switch on a floating-window settings screen in one of two modes, chosen by
 * constructor argument order. Mode 0 shows or dismisses the activity's floating window, and
 * turning the window on first requires overlay permission. Mode 1 saves the dock flag under the
 * activity's preference key and enables or disables moving.
 */
package com.caldazo.avengers.floating.activity

import android.provider.Settings
import android.view.View
import animation2.FloatingManager
import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.avengers.R
import com.caldazo.walkr.dialog.DialogMessage
import com.caldazo.walkr.theme.ThemeSwitch
import callback.PickerData

class FloatingToggleListener: View.OnClickListener {
    private val activity: FloatingBaseActivity
    private val toggle: ThemeSwitch
    private val mode: Int

    /**
     * Passing the activity first selects mode 1, the dock toggle.
     */
    constructor(activity: FloatingBaseActivity, toggle: ThemeSwitch) {
        this.mode = 1
        this.activity = activity
        this.toggle = toggle
    }

    /**
     * Passing the toggle first selects mode 0, the show/dismiss toggle. The two constructors
     * differ only in argument order.
     */
    constructor(toggle: ThemeSwitch, activity: FloatingBaseActivity) {
        this.mode = 0
        this.activity = activity
        this.toggle = toggle
    }

    override fun onClick(v: View?) {

        when (mode) {
            0 -> {
                if (toggle.isChecked) {
                    // Without overlay permission, ask for it and undo the toggle
                    if (!Settings.canDrawOverlays(activity)) {
                        val dialogMessage = DialogMessage(content = activity.getString(R.string.toast_grant_permission))
                        dialogMessage.callback = PickerData(17, activity, dialogMessage)
                        dialogMessage.showFromActivity(activity)
                        toggle.setChecked(false)
                    } else if (!activity.onEntryClicked()){
                        // The window is shown at offset 0,0 only when onEntryClicked() is false.
                        // Otherwise turning the toggle on changes nothing here.
                        FloatingManager.show(activity, activity.getWindowClass(), 0, 0)
                    }
                } else {
                    // Turning the switch off dismisses the window for the activity's window class,
                    // with no permission check.
                    FloatingManager.dismiss(activity.getWindowClass())
                }
            }
            else-> {
                val preferenceKey = activity.getPreferenceKey()
                val checked = toggle.isChecked
                val prefs = AppPrefs.prefs
                if (prefs != null) {
                    // The key is the preference key plus "_dock". If prefs is null nothing is
                    // stored, but moving is still updated.
                    ViewUtils.putBooleanPref(prefs, "${preferenceKey}_dock", checked)
                }
                // Reads toggle.isChecked again, which is the same value just saved.
                activity.setMoveEnabled(toggle.isChecked)
            }
        }
    }

}
