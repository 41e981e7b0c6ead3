/*
 * Reacts to the crosshair switch. Turning it on checks overlay permission and, when the overlay is
 * not attached, refreshes the icon color. Turning it off removes the floating sniper view from its
 * window.
 */
package com.caldazo.avengers.floating.activity

import android.provider.Settings
import android.widget.CompoundButton
import app.sniper.SniperOverlay
import com.caldazo.walkr.dialog.DialogMessage
import callback.PickerData

class FloatingCrosshairSwitchListener(private val activity :FloatingCrosshairActivity): CompoundButton.OnCheckedChangeListener{


    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        if (isChecked) {
            // Without overlay permission, ask for it and turn the switch back off
            if (!Settings.canDrawOverlays(activity)) {
                val dialogMessage = DialogMessage(content = activity.getString(2131624483))
                dialogMessage.callback = PickerData(17, activity, dialogMessage)
                dialogMessage.showFromActivity(activity)
                activity.floatingSwitch.isChecked = false
            } else if (!SniperOverlay.isAttached()) {
                 SniperOverlay.updateIconColor()
            }
        } else {
            // The parent check limits removal to the case where the view is currently attached.
            if (SniperOverlay.floatingSniperView.parent != null) {
                SniperOverlay.floatingSniperView.removeFromWindow()
            }
        }

    }

}
