/*
 * Routes clicks from many controls to one of several fixed behaviours, chosen by the integer
 * passed at construction. Most branches drive the shared SniperOverlay object. They show or hide
 * its floating control view, nudge the overlay by a configured step, or recenter it. The running
 * nudge is kept in shared preferences under key_increment_x and key_increment_y, so those keys
 * always hold the total offset from center. Action 0 passes toggle switches to onOptClicked, which
 * stores each switch's state and then asks BatterySaveManager to refresh.
 */
package app.battery

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import com.caldazo.walkr.growth.GrowthAppActivity
import com.caldazo.walkr.presenter.PresenterHost
import app.model.Model

/**
 * The action code is fixed per instance. Any value outside 0 to 8 finishes the clicked view's
 * context, so that context must be an Activity or the cast throws ClassCastException.
 */
class ActionClickListener(val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> onOptClicked(view)
            // If prefs is null or the key is missing, the control counts as clickable, so it opens
            // unless key_sniper_clickable was stored as false.
            1 -> if (common.AppPrefs.prefs?.getBoolean("key_sniper_clickable", true) ?: true) {
                // A null parent means the control view is not in the window yet. Checking it stops
                // a second click from building and adding the view twice.
                if (app.sniper.SniperOverlay.floatingCtrlView.parent == null) {
                    // contentView must be non-null or the !! throws. Both card presenters are
                    // attached and bound to a fresh Model before addToWindow, so the view is
                    // filled in before it is added.
                    val manager = PresenterHost(app.sniper.SniperOverlay.floatingCtrlView.contentView!!)
                    manager.add(CardPresenter(7))
                    manager.add(CardPresenter(5))
                    manager.bindModel(Model(0))
                    app.sniper.SniperOverlay.floatingCtrlView.addToWindow()
                }
            }
            2 -> {
                // Removing only when attached makes a hide click harmless when nothing is shown.
                if (app.sniper.SniperOverlay.floatingCtrlView.parent != null) {
                    app.sniper.SniperOverlay.floatingCtrlView.removeFromWindow()
                }
            }
            3 -> {
                if (app.sniper.SniperOverlay.isAttached()) {
                    // Actions 3 to 6 share one pattern: move by the configured unit, then add the
                    // same signed step to the stored offset. With the default unit 10 and a stored
                    // x of 0, action 3 moves left by 10 and stores -10, and a following action 4
                    // moves back and stores 0.
                    val step = common.AppPrefs.prefs?.getInt("key_increment_unit", 10) ?: 10
                    app.sniper.SniperOverlay.moveHorizontal(-step)
                    // The offset is read from preferences, not from the overlay, and apply()
                    // updates the in-memory value at once, so quick repeated clicks each build on
                    // the last sum. If prefs is null, the overlay still moves but nothing is
                    // saved.
                    val offset = (common.AppPrefs.prefs?.getInt("key_increment_x", 0) ?: 0) - step
                    common.AppPrefs.prefs?.let { app.util.ViewUtils.putIntPref(it, "key_increment_x", offset) }
                }
            }
            4 -> {
                if (app.sniper.SniperOverlay.isAttached()) {
                    val step = common.AppPrefs.prefs?.getInt("key_increment_unit", 10) ?: 10
                    app.sniper.SniperOverlay.moveHorizontal(step)
                    val offset = (common.AppPrefs.prefs?.getInt("key_increment_x", 0) ?: 0) + step
                    common.AppPrefs.prefs?.let { app.util.ViewUtils.putIntPref(it, "key_increment_x", offset) }
                }
            }
            5 -> {
                if (app.sniper.SniperOverlay.isAttached()) {
                    val step = common.AppPrefs.prefs?.getInt("key_increment_unit", 10) ?: 10
                    app.sniper.SniperOverlay.moveVertical(-step)
                    val offset = (common.AppPrefs.prefs?.getInt("key_increment_y", 0) ?: 0) - step
                    common.AppPrefs.prefs?.let { app.util.ViewUtils.putIntPref(it, "key_increment_y", offset) }
                }
            }
            6 -> {
                if (app.sniper.SniperOverlay.isAttached()) {
                    val step = common.AppPrefs.prefs?.getInt("key_increment_unit", 10) ?: 10
                    app.sniper.SniperOverlay.moveVertical(step)
                    val offset = (common.AppPrefs.prefs?.getInt("key_increment_y", 0) ?: 0) + step
                    common.AppPrefs.prefs?.let { app.util.ViewUtils.putIntPref(it, "key_increment_y", offset) }
                }
            }
            7 -> {
                if (app.sniper.SniperOverlay.isAttached()) {
                    if (app.sniper.SniperOverlay.isAttached()) {
                        // In landscape the two center values are passed swapped, with centerY as
                        // the first coordinate and centerX as the second, before snapToEdge
                        // adjusts the position.
                        app.sniper.SniperOverlay.floatingSniperView.setPosition(
                            if (app.sniper.SniperOverlay.context.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) app.sniper.SniperOverlay.centerY
                            else app.sniper.SniperOverlay.centerX,
                            if (app.sniper.SniperOverlay.context.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) app.sniper.SniperOverlay.centerX
                            else app.sniper.SniperOverlay.centerY
                        )
                        app.sniper.SniperOverlay.floatingSniperView.snapToEdge()
                    }
                    // Both stored offsets return to 0 because the overlay has been recentered,
                    // which keeps them in step with what actions 3 to 6 add up.
                    common.AppPrefs.prefs?.let { app.util.ViewUtils.putIntPref(it, "key_increment_x", 0) }
                    common.AppPrefs.prefs?.let { app.util.ViewUtils.putIntPref(it, "key_increment_y", 0) }
                }
            }
            8 -> {
                view.context.startActivity(Intent(view.context, GrowthAppActivity::class.java))
            }
            else -> (view.context as Activity).finish()
        }
    }

    private fun onOptClicked(view: View) {
        // Each switch id maps to one boolean key. The view must be a CompoundButton or the cast
        // throws.
        if (view.id == R.id.mode_custom_wifi) {
            val isChecked = (view as CompoundButton).isChecked
            common.AppPrefs.prefs?.let { app.util.ViewUtils.putBooleanPref(it, "MODE_CUSTOM_WIFI", isChecked) }
        } else if (view.id == R.id.mode_custom_bluetooth) {
            val isChecked = (view as CompoundButton).isChecked
            common.AppPrefs.prefs?.let { app.util.ViewUtils.putBooleanPref(it, "MODE_CUSTOM_BLUETOOTH", isChecked) }
        } else if (view.id == R.id.mode_custom_haptic) {
            val isChecked = (view as CompoundButton).isChecked
            common.AppPrefs.prefs?.let { app.util.ViewUtils.putBooleanPref(it, "MODE_CUSTOM_HAPTIC", isChecked) }
        } else if (view.id == R.id.mode_custom_mute) {
            // Mute stores the inverse of the checked state, so a checked switch saves false.
            val isChecked = !(view as CompoundButton).isChecked
            common.AppPrefs.prefs?.let { app.util.ViewUtils.putBooleanPref(it, "MODE_CUSTOM_MUTE", isChecked) }
        }

        // Runs after every click, including ids that match no switch and so wrote no key.
        com.caldazo.avengers.battery.BatterySaveManager.updateOpt()
    }
}
