/*
 * Saves the toggle's checked state under a key chosen by mode whenever the toggle is clicked.
 */
package overlay

import android.view.View
import app.presenter.AppPrefs
import app.util.ViewUtils
import com.caldazo.walkr.theme.ThemeSwitch

/**
 * Stores whether the temperature window shows its icon: mode 0 the CPU temperature window
 * ("key_floating_cpu_temp_with_icon"), any other mode the battery temperature window
 * ("key_floating_battery_temp_with_icon").
 */
class FloatingCheckListener(private val toggle: ThemeSwitch, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val key = if (mode == 0) "key_floating_cpu_temp_with_icon" else "key_floating_battery_temp_with_icon"
        // Stores isChecked as it stands when the listener runs; if there are no prefs, nothing is
        // saved.
        AppPrefs.prefs?.let { ViewUtils.putBooleanPref(it, key, toggle.isChecked) }
    }
}
