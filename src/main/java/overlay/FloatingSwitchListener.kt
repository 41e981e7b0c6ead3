/*
 * Handles two switches of the floating window detail screen in one class. The two constructors
 * take the same types in swapped order, and that order alone sets mode: 0 for the window switch
 * and 1 for the dock switch. Each click reads the toggle's current state and acts on the window
 * described by the activity's floating model.
 */
package overlay

import android.provider.Settings
import android.view.View
import animation2.FloatingManager
import app.presenter.AppPrefs
import app.util.ViewUtils
import callback.PickerData
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.FloatingDetailActivity
import com.caldazo.walkr.dialog.DialogMessage
import com.caldazo.walkr.theme.ThemeSwitch

/**
 * The argument order picks the switch: (toggle, activity) turns the window on and off, (activity,
 * toggle) is the dock switch stored under the window's key + "_dock".
 */
class FloatingSwitchListener : View.OnClickListener {
    private val activity: FloatingDetailActivity
    private val toggle: ThemeSwitch
    private val mode: Int

    constructor(toggle: ThemeSwitch, activity: FloatingDetailActivity) {
        // mode is fixed at construction, and onClick branches only on it.
        this.mode = 0
        this.activity = activity
        this.toggle = toggle
    }

    constructor(activity: FloatingDetailActivity, toggle: ThemeSwitch) {
        this.mode = 1
        this.activity = activity
        this.toggle = toggle
    }

    override fun onClick(v: View?) {
        val model = activity.getFloatingModel()
        if (mode == 0) {
            if (toggle.isChecked) {
                // Without the overlay permission, explain and open its settings; the switch goes
                // back off.
                if (!Settings.canDrawOverlays(activity)) {
                    val dialogMessage = DialogMessage(content = activity.getString(R.string.toast_grant_permission))
                    dialogMessage.callback = PickerData(17, activity, dialogMessage)
                    dialogMessage.showFromActivity(activity)
                    toggle.isChecked = false
                } else {
                    // Shows the window's class at position 0, 0; unchecking dismisses the same
                    // class.
                    FloatingManager.show(activity, model.floatingClass, 0, 0)
                }
            } else {
                FloatingManager.dismiss(model.floatingClass)
            }
        } else {
            // For example, a window key k is stored under k_dock; if there are no prefs, only the
            // move direction changes.
            AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "${model.key}_dock", toggle.isChecked) }
            activity.applyMoveDirection(toggle.isChecked)
        }
    }
}
