/*
 * Binds one saver-mode list row: its title, description and icon resource ids come from the
 * model's arg1 to arg3, and its switch follows BatterySaveManager. The row joins
 * BatterySaveManager.listeners on bind and leaves on unbind. The switch is checked only when the
 * manager's mode equals this row's type and saverSwitch is on. Clicks go to a type-0
 * ClickDispatcher.
 */
package app.battery

import android.widget.TextView
import com.caldazo.avengers.R
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.avengers.battery.BatterySaveManager
import app.model.Model

class BatteryItemPresenter(val type: String) : Presenter() {
    val clickListener = ClickDispatcher(0, this)

    override fun bind(data: Model?) {
        getView().findViewById<TextView>(R.id.list_item_title).setText(data?.arg1 as Int)
        getView().findViewById<TextView>(R.id.list_item_desc).setText(data!!.arg2 as Int)
        getView().findViewById<ThemeIcon>(R.id.list_item_icon).setImageResId(data.arg3 as Int)
        updateSwitch()
        getView().findViewById<ThemeSwitch>(R.id.list_item_switch).setOnClickListener(clickListener)

        BatterySaveManager.listeners.add(this)
    }

    override fun onUnbind() {
        BatterySaveManager.listeners.remove(this)
    }

    fun updateSwitch() {
        if (BatterySaveManager.mode == type) {
            getView().findViewById<ThemeSwitch>(R.id.list_item_switch).setChecked(BatterySaveManager.saverSwitch)
        } else {
            getView().findViewById<ThemeSwitch>(R.id.list_item_switch).setChecked(false)
        }
    }
}
