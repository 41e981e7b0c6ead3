/*
 * Handles the opacity row and the two temperature-unit rows of the floating detail screen, chosen
 * by mode. Mode 1 returns right after opening the popup. Every other mode flips the shared unit
 * setting and writes the chosen temperature into textView.
 */
package overlay

import android.view.View
import android.widget.TextView
import animation2.FloatingTheme
import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.avengers.floating.FloatingDetailActivity
import com.caldazo.avengers.manager.AppManager
import com.caldazo.avengers.popup.PopValue

/**
 * Mode 1 picks the window's opacity (stored as key + "_alpha", 10 to 100) in a value popup; mode 2
 * switches the temperature unit and shows the CPU temperature in it, mode 0 the same for the
 * battery temperature.
 */
class FloatingTempClickListener(
    private val activity: FloatingDetailActivity,
    private val textView: TextView,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val key = activity.getFloatingModel().key
        if (mode == 1) {
            PopValue(activity, AppPrefs.getAlpha(key), 10) { progress ->
                AppPrefs.prefs?.let { ViewUtils.putIntPref(it, "${key}_alpha", progress) }
                // Runs for each picked value: it stores the value, shows it as, for example, 60%,
                // and re-applies the window's colours.
                textView.text = "$progress%"
                FloatingTheme.applyFloatingColors(key)
            }.show(activity, v)
            return
        }
        // Each click inverts the current unit, so successive clicks alternate between Celsius and
        // Fahrenheit.
        val celsius = !AppPrefs.isTempCelsius()
        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, "key_temp_celsius", celsius) }
        val temp = if (mode == 2) AppManager.getCpuTemp() else AppManager.battery.temp
        textView.text = if (celsius) {
            if (temp == -1000) "-°C" else "${temp}°C"
        } else {
            // A reading of -1000 shows a dash; for example, 37 becomes 98.6, which toLong
            // truncates to 98°F.
            if (temp == -1000) "-°F" else "${(temp * 1.8 + 32).toLong()}°F"
        }
    }
}
