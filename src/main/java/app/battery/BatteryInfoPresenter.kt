/*
 * Fills a battery detail screen from AppManager's stored battery values and keeps it current. bind
 * draws the screen once, then registers the presenter as an action listener and its type-0
 * BatteryEventListener as a scan callback. After that, a finished action (onDone) and every scan
 * result both call updateInfo. onUnbind removes both registrations, which balances what bind
 * added. updateInfo turns numeric health, status and plug codes into string resources, converts
 * temperature according to a preference, shows the cycle count only on API 34 and later, and reads
 * design capacity through reflection.
 */
package app.battery

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.view.WaveView
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.manager.ActionListener
import app.presenter.AppPrefs
import app.model.Model

class BatteryInfoPresenter : Presenter(), ActionListener {
    /**
     * Kept in a field so that onUnbind removes the same callback instance that bind added.
     */
    val batteryListener = BatteryEventListener(0, this)

    override fun bind(data: Model?) {
        // Fills the views right away instead of leaving them empty until the first scan result or
        // action arrives.
        updateInfo()
        AppManager.addActionListener(this)
        AppManager.addScanCallback(batteryListener)
    }

    override fun onDone() {
        updateInfo()
    }

    override fun onUnbind() {
        AppManager.removeActionListener(this)
        AppManager.removeScanCallback(batteryListener)
    }

    @SuppressLint("SetTextI18n", "StringFormatMatches")
    fun updateInfo() {
        getView().findViewById<TextView>(R.id.battery_level).text =
            AppManager.B.batLevel.toString() + "%"

        getView().findViewById<TextView>(R.id.battery_health).text = with(getPContext().getContext()) {
            // Any code outside 2 to 7 shows the unknown string.
            when (AppManager.B.batHealth) {
                2 -> getString(R.string.battery_health_good)
                3 -> getString(R.string.battery_health_over_heat)
                4 -> getString(R.string.battery_health_dead)
                5 -> getString(R.string.battery_health_over_voltage)
                6 -> getString(R.string.battery_health_failure)
                7 -> getString(R.string.battery_health_cold)
                else -> getString(R.string.s_unknown)
            }
        }

        getView().findViewById<TextView>(R.id.battery_temp).text = if (AppPrefs.isTempCelsius()) {
            // The value -1000 is treated as no reading and shown as a dash; any other value is
            // printed as Celsius unchanged.
            if (AppManager.B.batTemp == -1000) "-°C" else AppManager.B.batTemp.toString() + "°C"
        } else {
            // Fahrenheit is 1.8 × C + 32, truncated by toLong: 25 gives 77, and 36 gives 96.8,
            // shown as 96.
            if (AppManager.B.batTemp == -1000) "-°F" else (1.8 * AppManager.B.batTemp + 32).toLong().toString() + "°F"
        }

        getView().findViewById<TextView>(R.id.battery_tech).text = with(getPContext().getContext()) {
            when (AppManager.B.batStatus) {
                2 -> getString(R.string.battery_charging)
                3 -> getString(R.string.battery_discharging)
                4 -> getString(R.string.battery_not_charging)
                5 -> getString(R.string.battery_full)
                else -> getString(R.string.s_unknown)
            }
        }

        getView().findViewById<TextView>(R.id.battery_plug).text = with(getPContext().getContext()) {
            // Any code other than 1, 2 or 4, including 0, shows the none string.
            when (AppManager.B.batPlugged) {
                1 -> getString(R.string.plug_ac)
                2 -> getString(R.string.plug_usb)
                4 -> getString(R.string.plug_wireless)
                else -> getString(R.string.plug_none)
            }
        }

        getView().findViewById<TextView>(R.id.battery_volt).text = AppManager.B.batVolt.toString() + " mv"

        // The container is set visible or gone on every update, so the cycle row follows the API
        // level each time.
        if (Build.VERSION.SDK_INT >= 34) {
            getView().findViewById<View>(R.id.battery_cycle_container).visibility = View.VISIBLE
            getView().findViewById<TextView>(R.id.battery_cycle).text = AppManager.B.cycles.toString()
        } else {
            getView().findViewById<View>(R.id.battery_cycle_container).visibility = View.GONE
        }

        getView().findViewById<TextView>(R.id.battery_capacity).text = with(getPContext().getContext()){
            try {
                // Reflection builds the internal PowerProfile with this context and calls
                // getBatteryCapacity; the Double result is truncated to whole mAh, so 4000.0
                // becomes 4000.
                val mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context::class.java)
                    .newInstance(this)
                (Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity").invoke(mPowerProfile) as Double).toInt().toString() + " mAh"
            } catch (e: Exception) {
                // A failure in the class lookup, the invoke or the cast prints the trace and shows
                // unknown instead of ending the update.
                e.printStackTrace()
                "unknown"
            }
        }

        // The wave's progress uses the same level value as the percentage text.
        getView().findViewById<WaveView>(R.id.wave_bat).setProgress(AppManager.B.batLevel)
    }
}
