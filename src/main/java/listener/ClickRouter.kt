/*
 * Dispatches a click by type; only type 19 has an action, so a listener of any other type ignores
 * the click.
 */
package listener

import android.view.View
import com.caldazo.avengers.battery.BatterySaveManager
import com.caldazo.walkr.notification.NotificationBatteryActivity

/**
 * The click listener of the older notification screens; [type] picks the action and [target] is
 * the screen it acts on. 19: the battery notification's restore button.
 */
class ClickRouter(val type: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            // When type is 19, target must be that activity or the cast throws; the card closes
            // whether or not saver mode was on.
            19 -> with(target as NotificationBatteryActivity) {
                // Restores the settings from before saver mode was turned on, as the active mode's
                // switch does, then closes the card.
                if (BatterySaveManager.saverSwitch) {
                    BatterySaveManager.restore()
                }
                animateClose(0)
            }
        }
    }
}
