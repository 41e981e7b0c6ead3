/*
 * One object is both the row's click listener and the callback handed to the popup it opens, so
 * the popup's choice comes back into onOptionSelected here. Row types (0 size, 1 dark mode, else
 * shape) and callback codes (2 dark mode, 3 shape, else size) are separate numberings.
 */
package widgetconfig

import android.view.View
import app.presenter.AppPrefs
import com.caldazo.walkr.popup.PopDarkMode
import com.caldazo.walkr.popup.PopShape
import com.caldazo.walkr.popup.PopSize
import com.caldazo.walkr.widget.WidgetConfigCommonActivity

/**
 * A setting row of a widget configuration screen: type 0 size, 1 dark mode, 2 shape. A click opens
 * the row's popup at the row; the chosen value is saved for the widget id, the row's text and the
 * preview are refreshed.
 */
class OptionClickListener(
    private val activity: WidgetConfigCommonActivity,
    private val anchor: View,
    private val type: Int
) : View.OnClickListener, OptionCallback {

    override fun onClick(v: View?) {
        val id = activity.appWidgetId
        // Size and dark mode take their current value from the activity; shape reads
        // widget_shape_<id> itself and falls back to 1 when prefs is null or the key is missing.
        val popup = when (type) {
            0 -> PopSize(activity, activity.getSize(), this)
            1 -> PopDarkMode(activity, activity.getDarkMode(), this)
            else -> PopShape(activity, AppPrefs.prefs?.getInt("widget_shape_$id", 1) ?: 1, this)
        }
        popup.show(activity, anchor)
    }

    override fun onOptionSelected(code: Int, value: Int) {
        val id = activity.appWidgetId
        val key = when (code) {
            2 -> "widget_dark_mode_$id"
            3 -> "widget_shape_$id"
            else -> "widget_size_$id"
        }
        // apply updates the in-memory prefs at once, so the text and preview refreshes below
        // already read the new value; a null prefs saves nothing but still refreshes.
        AppPrefs.prefs?.edit()?.putInt(key, value)?.apply()
        when (code) {
            2 -> activity.updateDarkModeText()
            3 -> activity.updateShapeText()
            else -> activity.updateSizeText()
        }
        activity.bindWidgetPreview()
    }
}
