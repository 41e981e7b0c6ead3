/*
 * On each click, saves the switch's new state under the game's package plus the key for its option
 * index. The two constructors take the same values in a different order and build the same
 * listener.
 */
package com.caldazo.avengers.game

import android.view.View
import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.walkr.theme.ThemeSwitch

/**
 * Saves one on/off option of GameLaunchActivity under the game's package: 0 brightness, 1 ringtone,
 * 2 media volume, 3 auto rotate, 4 fps window, 5 crosshair. Brightness and auto rotate are applied
 * through Settings.System, so turning them on first asks for the write-settings permission and the
 * switch falls back to off while it is missing.
 */
class ThemeListener : View.OnClickListener {
    val activity: GameLaunchActivity
    val packageName: String
    val switch: ThemeSwitch
    val index: Int

    constructor(activity: GameLaunchActivity, packageName: String, switch: ThemeSwitch, index: Int) {
        this.activity = activity
        this.packageName = packageName
        this.switch = switch
        this.index = index
    }

    constructor(activity: GameLaunchActivity, switch: ThemeSwitch, packageName: String, index: Int) :
        this(activity, packageName, switch, index)

    override fun onClick(view: View?) {
        // Index 5, or any value outside 0 to 4, maps to crosshair_enable.
        val key = when (index) {
            0 -> "brightness_enable"
            1 -> "ringtone_enable"
            2 -> "media_enable"
            3 -> "auto_rotate_enable"
            4 -> "fps_enable"
            else -> "crosshair_enable"
        }
        // Only switching brightness or auto rotate on is checked. If checkWriteSettingsPermission
        // reports the permission missing, the switch goes back to off before the save, so false is
        // stored.
        if (switch.isChecked && (index == 0 || index == 3) && !activity.checkWriteSettingsPermission()) {
            switch.isChecked = false
        }
        // Package x.y with index 4 saves under x.yfps_enable; if the store is not open, nothing is
        // saved.
        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, packageName + key, switch.isChecked) }
    }
}
