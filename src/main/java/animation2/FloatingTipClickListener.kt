/*
 * Opens one of three system settings screens on click, chosen by the action code given at
 * construction: 0 for the battery optimization list, 1 for the power usage summary, and any other
 * value for this app's details page.
 */
package animation2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.caldazo.avengers.floating.FloatingTipActivity

class FloatingTipClickListener(
    val activity: FloatingTipActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.startActivity(
                    Intent().apply {
                        // Inside apply the Intent is the innermost receiver, so this sets the
                        // Intent's action, not the listener's action property.
                        action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                    }
                )
            }

            1 -> {
                activity.startActivity(
                    Intent(Intent.ACTION_POWER_USAGE_SUMMARY).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                )
            }

            else -> {
                val context: Context = v.context
                val internalIntent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.packageName)
                )
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
                // any exception from startActivity is caught and dropped, so the click then has no
                // effect.
                if (context !is Activity) {
                    internalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                try {
                    context.startActivity(internalIntent)
                } catch (e: Exception) {

                }
            }
        }
    }
}
