/*
 * Sends each battery scan result to one of three targets picked by the integer type: type 0
 * refreshes a presenter, type 1 sets a floating level and any other type writes the level into a
 * monitor's text.
 */
package app.battery

import com.caldazo.avengers.floating.window.FloatingMonitor
import com.caldazo.avengers.floating.window.FloatingBatteryLevel
import com.caldazo.avengers.manager.Battery
import com.caldazo.avengers.manager.ScanCallback

class BatteryEventListener(
    val type: Int,
    val target: Any
) : ScanCallback {

    override fun onResult(battery: Battery) {
        when (type) {
            // Type 0 ignores the passed Battery, because updateInfo rereads the values it shows by
            // itself.
            0 -> (target as BatteryInfoPresenter).updateInfo()
            1 -> (target as FloatingBatteryLevel).setLevel(battery.batLevel)
            else -> (target as FloatingMonitor).textBat.text = battery.batLevel.toString()
        }
    }
}
