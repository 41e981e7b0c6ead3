/*
 * Starts another screen from a SettingActivity when invoked as a callback: kind 0 opens
 * TemperatureAlertActivity and every other kind opens FloatingTipActivity. The argument passed to
 * invoke is ignored.
 */
package app.settings

import android.content.Intent
import com.caldazo.avengers.floating.FloatingTipActivity
import com.caldazo.avengers.setting.SettingActivity
import com.caldazo.avengers.setting.TemperatureAlertActivity

class SettingNavigationListener(private val activity: SettingActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(view: Any?) {
        when (kind) {
            0 -> activity.startActivity(Intent(activity, TemperatureAlertActivity::class.java))
            else -> activity.startActivity(Intent(activity, FloatingTipActivity::class.java))
        }
    }
}
