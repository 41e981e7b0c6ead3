/*
 * Binds one of two screens depending on mode. In mode 0 it wires the custom-mode toggles and the
 * brightness and time-out items to click listeners and fills them from AppPrefs. In mode 1 it
 * shows a percentage and a history curve from AppManager and subscribes to AppManager updates. The
 * init block builds the listeners that bind later attaches, so each mode creates only what its
 * branch uses. Registration in bind is paired with removal in onUnbind, which is why the mode-1
 * listener is kept in a field.
 */
package app.battery

import android.view.View
import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.window.WindowTag
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.math.MathCurveView
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeSwitch
import app.model.Model
import app.presenter.AppPrefs
import java.math.BigDecimal

class CustomModePresenter(
    val mode: Int,
) : Presenter() {
    /**
     * Created only in mode 0 and shared by all four toggle rows; it stays null in mode 1.
     */
    var actionListener: ActionClickListener? = null
    /**
     * Opens the time-out dialog; the brightness dialog listener is held in callback instead.
     */
    var timeOutListener: DialogItemClickListener? = null
    lateinit var percentView: TextView
    lateinit var curveView: MathCurveView

    // Mode 1: the listener registered with AppManager; otherwise the brightness dialog listener
    val callback: Any

    init {
        when (mode) {
            1 -> {
                callback = WindowTag(3, this)
            }
            else -> {
                actionListener = ActionClickListener(0)
                // Type 1 makes DialogItemClickListener.onClick open the time dialog, while type 0
                // in callback opens the color dialog used for brightness.
                timeOutListener = DialogItemClickListener(this, 1)
                callback = DialogItemClickListener(this, 0)
            }
        }
    }

    override fun bind(data: Model?) {
        when (mode) {
            0 -> {
                view.findViewById<View>(R.id.mode_custom_wifi).setOnClickListener(actionListener)
                view.findViewById<View>(R.id.mode_custom_bluetooth).setOnClickListener(actionListener)
                view.findViewById<View>(R.id.mode_custom_haptic).setOnClickListener(actionListener)
                view.findViewById<View>(R.id.mode_custom_mute).setOnClickListener(actionListener)
                view.findViewById<View>(R.id.mode_custom_item_bright).setOnClickListener(callback as DialogItemClickListener)
                view.findViewById<View>(R.id.mode_custom_item_time_out).setOnClickListener(timeOutListener)

                view.findViewById<ThemeSwitch>(R.id.mode_custom_wifi).isChecked = AppPrefs.preferences?.getBoolean("MODE_CUSTOM_WIFI", false) ?: false
                view.findViewById<ThemeSwitch>(R.id.mode_custom_bluetooth).isChecked = AppPrefs.preferences?.getBoolean("MODE_CUSTOM_BLUETOOTH", false) ?: false
                view.findViewById<ThemeSwitch>(R.id.mode_custom_haptic).isChecked = AppPrefs.preferences?.getBoolean("MODE_CUSTOM_HAPTIC", false) ?: false
                // The switch shows the inverse of the stored flag, so a missing preference
                // (default true) leaves it unchecked.
                view.findViewById<ThemeSwitch>(R.id.mode_custom_mute).isChecked = !(AppPrefs.preferences?.getBoolean("MODE_CUSTOM_MUTE", true) ?: true)
                view.findViewById<TextView>(R.id.mode_custom_item_bright_text).text = (AppPrefs.preferences?.getInt("MODE_CUSTOM_BRIGHT", 20) ?: 20).toString()

                // Values under 60 show as seconds and others as whole minutes by integer division:
                // 15 gives "15s", 300 gives "5min" and 90 gives "1min".
                val tmpCount = (AppPrefs.preferences?.getInt("MODE_CUSTOM_TIME_OUT", 15) ?: 15)
                view.findViewById<TextView>(R.id.mode_custom_item_time_out_text).text = if (tmpCount < 60) {
                    "${tmpCount}s"
                } else {
                    "${tmpCount / 60}min"
                }
            }
            else -> {
                percentView = view.findViewById(R.id.battery_primary)
                val totalStorage: Long = AppManager.getTotal()
                val usedStorage: Long = totalStorage - AppManager.getAvailable()
                // Multiplying before dividing keeps integer precision, and the guard avoids
                // division by zero: total 64 and available 16 give used 48 and text "75". With a
                // zero total the text keeps whatever the layout set.
                if (totalStorage > 0) {
                    percentView.text = (usedStorage * 100 / totalStorage).toString()
                }

                curveView = view.findViewById(R.id.battery_curve)
                curveView.run {
                    // Shows at most 40 points on a 0 to 100 scale.
                    maxCounts = 40
                    maxPoint = BigDecimal.valueOf(100L)
                    setShowAxis(false)
                    showSecondary = false
                    // Each history entry becomes a BigDecimal, taken as a snapshot at bind time.
                    primaryPoints = AppManager.usageHistory.map { BigDecimal(it) }
                }

                // The WindowTag holds this presenter, so it must be removed in onUnbind or
                // AppManager keeps it registered after unbind.
                AppManager.addListener(callback as WindowTag)
            }
        }
    }

    override fun onUnbind() {
        // Only mode 1 registered a listener in bind, so only it unregisters.
        if (mode == 1) AppManager.removeListener(callback as WindowTag)
    }
}
