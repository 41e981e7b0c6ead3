/*
 * Acts as both the row's click listener and the popup's colour callback. onClick reads the
 * widget's current colour index and passes this object to PopThemeColor, which calls onColorPicked
 * with the choice. The widget id is read from the activity on each call.
 */
package com.caldazo.avengers.game

import android.view.View
import app.presenter.AppPrefs
import com.caldazo.walkr.popup.PopThemeColor
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.util.ThemeColors
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import themecolor.ColorListener

/**
 * The theme colour row of a widget configuration screen (type 2): a click opens the theme colour
 * popup at the row; the picked index is saved for the widget id, shown in the row's colour swatch
 * and the preview is redrawn.
 */
class ThemeColorClickListener(
    private val activity: WidgetConfigCommonActivity,
    private val anchor: View,
    private val colorRect: ThemeRectRelativeLayout,
    private val type: Int
) : View.OnClickListener, ColorListener {

    override fun onClick(v: View?) {
        val id = activity.appWidgetId
        val current = ThemeColors.colorIndex(id)
        PopThemeColor(activity, current, this).show(activity, anchor)
    }

    override fun onColorPicked(index: Int) {
        // Saved under widget_theme_color_ plus the widget id, so id 12 uses widget_theme_color_12.
        // If the store is not open nothing is saved, but the swatch and preview still refresh.
        AppPrefs.prefs?.edit()?.putInt("widget_theme_color_" + activity.appWidgetId, index)?.apply()
        // The swatch takes its colour back from the activity after the save, not from the picked
        // index directly.
        colorRect.fixedColor = activity.getThemeColor()
        activity.bindWidgetPreview()
    }
}
