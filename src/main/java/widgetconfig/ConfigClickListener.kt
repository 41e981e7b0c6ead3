/*
 * Type 0 redraws through refreshPreview and sends back the widget id; every other type only
 * finishes.
 */
package widgetconfig

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import com.caldazo.walkr.widget.WidgetConfigBaseActivity

/**
 * The save (type 0) and cancel (type 1) buttons of a widget configuration screen. Save redraws the
 * placed widget with the saved settings and returns RESULT_OK with the widget id; cancel leaves
 * the RESULT_CANCELED set when the screen opened.
 */
class ConfigClickListener(
    private val activity: WidgetConfigBaseActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (type == 0) {
            activity.refreshPreview()
            val result = Intent()
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId)
            // The result has to be set before finish, since the caller receives whatever result is
            // set when the activity finishes.
            activity.setResult(Activity.RESULT_OK, result)
        }
        activity.finish()
    }
}
