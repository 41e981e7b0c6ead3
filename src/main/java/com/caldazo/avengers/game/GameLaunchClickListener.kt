/*
 * Handles clicks on the launch screen. Modes 0 to 2 open a PopValue for brightness, ringtone or
 * media volume, preloaded with the package's saved value and anchored on the clicked view. Mode 3
 * starts GameBoostActivity with the icon's window position and then closes the launch screen.
 */
package com.caldazo.avengers.game

import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.presenter.AppPrefs
import com.caldazo.avengers.popup.PopValue
import com.caldazo.walkr.theme.ThemeTextView

class GameLaunchClickListener : View.OnClickListener {
    val activity: GameLaunchActivity
    val packageName: String
    val view: View
    // 0: brightness, 1: ringtone, 2: media volume, 3: launch boost
    val mode: Int

    constructor(activity: GameLaunchActivity, packageName: String, view: ThemeTextView, mode: Int) {
        this.activity = activity
        this.packageName = packageName
        this.view = view
        this.mode = mode
    }

    constructor(view: ImageView, activity: GameLaunchActivity, packageName: String) {
        this.activity = activity
        this.packageName = packageName
        this.view = view
        this.mode = 3
    }

    override fun onClick(view: View?) {
        val packname = packageName
        when (mode) {
            0 -> {
                val brightness: Int = AppPrefs.getBrightnessValue(packname)
                // PopValueListener uses its own numbering: brightness passes 2, ringtone 0 and
                // media 1. The clicked view must be non-null, because it anchors the popup.
                PopValue(activity, brightness, 0, PopValueListener(packname, this.view as ThemeTextView, 2)).show(activity, view!!)
            }
            1 -> {
                val ringtone: Int = AppPrefs.getRingtoneValue(packname)
                PopValue(activity, ringtone, 0, PopValueListener(packname, this.view as ThemeTextView, 0)).show(activity, view!!)
            }
            2 -> {
                val media: Int = AppPrefs.getMediaValue(packname)
                PopValue(activity, media, 0, PopValueListener(packname, this.view as ThemeTextView, 1)).show(activity, view!!)
            }
            else -> {
                // getLocationInWindow fills x and then y, which are passed on as the icon position
                // extras.
                val location = IntArray(2)
                (this.view as ImageView).getLocationInWindow(location)
                activity.run {
                    val intent = Intent(this, GameBoostActivity::class.java)
                    intent.putExtra("icon_x_pos", location[0])
                    intent.putExtra("icon_y_pos", location[1])
                    intent.putExtra("package_name", packname)
                    startActivity(intent)
                    // The close is requested only after the boost activity has been started.
                    animateClose(0)
                }
            }
        }
    }
}
