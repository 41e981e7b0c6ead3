/*
 * Shows the five slots of a 4x1 combined widget for selection and draws the widget's preview.
 * onExtraLayoutInflated fills five option rows, finding each row's views by ids built from the row
 * number, showing the entry saved for that slot, and attaching an OptionClickListener.
 * bindWidgetPreview reads the same five saved entries through getSavedOption, sizes every icon
 * cell, and colors the cells from the widget's theme mode, shape type and color index. Preview
 * refresh is delegated to WidgetUpdater.
 */
package com.caldazo.avengers.widget.config

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import com.caldazo.avengers.R
import com.caldazo.avengers.popup.PopWidgetEntry
import com.caldazo.avengers.widget.WidgetUpdater
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.widget.WidgetConfigCommonActivity
import util.MathUtil
import app.presenter.AppPrefs as AppPreferences
import com.caldazo.walkr.util.ThemeColors
import listener.OptionClickListener

class WidgetEntry4x1CombineActivity : WidgetConfigCommonActivity() {
    override fun getExtraLayoutId(): Int = R.layout.entry_4x1_option
    override fun getPanelLayoutId(): Int = R.layout.widget_config_4x1

    override fun onExtraLayoutInflated() {
        // The five labels fix the row count: index i maps to the view id entry_select_option_(i+1)
        // and to preference slot i.
        val entryNames = arrayOf(getString(R.string.select_option_1), getString(R.string.select_option_2),
                getString(R.string.select_option_3), getString(R.string.select_option_4), getString(R.string.select_option_5))
        for (i in entryNames.indices) {
            // The id is resolved by name at runtime, so the layout must contain
            // entry_select_option_1 through _5; otherwise findViewById yields null and the calls
            // on option below throw.
            val option = findViewById<View>(
                    resources.getIdentifier("entry_select_option_${i + 1}", "id", packageName))
            val optionName = option.findViewById<ThemeTextView>(R.id.option_name)
            val panel = option.findViewById<ThemeRectRelativeLayout>(R.id.option_panel)
            val panelOption = option.findViewById<ThemeTextView>(R.id.option_option)

            optionName.text = entryNames[i]

            // Turns the stored entry key back into its display string; a key not listed here is
            // shown with the Bluetooth label.
            panelOption.text = when (getSavedOption(i)) {
                "widget_entry_do_not_disturb" -> getString(R.string.widget_entry_do_not_disturb)
                "widget_entry_torch" -> getString(R.string.widget_entry_torch)
                "widget_entry_location" -> getString(R.string.widget_entry_location)
                "widget_entry_mobile_data" -> getString(R.string.widget_entry_mobile_data)
                "widget_entry_rotate" -> getString(R.string.widget_entry_rotate)
                "widget_entry_vibrate" -> getString(R.string.widget_entry_vibrate)
                "widget_entry_bluetooth" -> getString(R.string.widget_entry_bluetooth)
                "widget_entry_hotspot" -> getString(R.string.widget_entry_hotspot)
                "widget_entry_dark_mode" -> getString(R.string.widget_entry_dark_mode)
                "widget_entry_wifi" -> getString(R.string.widget_entry_wifi)
                "widget_entry_airplane" -> getString(R.string.widget_entry_airplane)
                else -> getString(R.string.widget_entry_bluetooth)
            }
            // Each row gets its own listener, holding the row index together with that row's panel
            // and value views.
            option.setOnClickListener(OptionClickListener(this, panel, i, panelOption))
        }
    }

    override fun supportsDarkMode(): Boolean = false

    override fun refreshPreview() {
        WidgetUpdater.refreshCombinePreview(this, appWidgetId)
    }

    override fun bindWidgetPreview() {
        // All five slots are read once, so the loop below pairs cell i with saved entry i.
        val savedOptions = Array(5) { i -> getSavedOption(i) }

        // Every icon cell uses this one edge length, both for width and height.
        val widgetSize = MathUtil.toPixels(1, 48)
        // Shape type 0 rounds cells by half their edge and any other type by a third; for a 144 px
        // cell that is 72 px or 48 px.
        val corner = if (ThemeColors.getShapeType(appWidgetId) == 0) widgetSize / 2 else widgetSize / 3
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics)
        // The panel radius is the cell corner plus 6 dp, so the outer curve clears the inset
        // cells; with a 72 px corner and 18 px padding the panel gets 90.
        val radius = corner + ThemeColors.toRoundedInt(padding)

        val darkMode = ThemeColors.getThemeMode(appWidgetId)
        // Theme mode 0 picks the first value of each color pair, and any other mode picks the
        // second.
        val panelBg = if (darkMode == 0) -0x1 else -0xdfdedc
        val optionBg = if (darkMode == 0) -0xd0a07 else -0xecebea
        val optionFg = if (darkMode == 0) -0xc3bdb6 else -0x333334

        val colorIndex = ThemeColors.getColorIndex(appWidgetId)
        val accentColor = ThemeColors.getThemeColor(colorIndex)

        val bgPanel = findViewById<ThemeRectRelativeLayout>(R.id.bg_panel)
        bgPanel.radius = radius
        bgPanel.setFixedColor(panelBg)
        for (i in 0 until 5) {
            val iconBg = findViewById<ThemeRectRelativeLayout>(
                    resources.getIdentifier("widget_icon_bg_${i + 1}", "id", packageName))
            val icon = findViewById<ThemeIcon>(
                    resources.getIdentifier("widget_icon_${i + 1}", "id", packageName))

            // The icon drawable is looked up from the saved entry key.
            val iconRes = AppPreferences.iconResIdFor(savedOptions[i])
            // 第三格和第五格使用主题色突出显示
            val isAccent = i == 2 || i == 4
            val bgColor = if (isAccent) accentColor else optionBg
            // On accent cells the icon takes the panel color, so it stays visible against the
            // accent fill.
            val fgColor = if (isAccent) panelBg else optionFg
            // The modified params are assigned back through setLayoutParams, which requests a new
            // layout so the size change is applied.
            val iconBgParams = iconBg.layoutParams
            iconBgParams.width = widgetSize
            iconBgParams.height = widgetSize
            iconBg.layoutParams = iconBgParams
            val iconParams = icon.layoutParams
            // The icon is half the cell edge, e.g. 72 px inside a 144 px cell.
            iconParams.width = widgetSize / 2
            iconParams.height = widgetSize / 2
            icon.layoutParams = iconParams
            icon.setImageResId(iconRes)
            iconBg.radius = corner
            iconBg.setFixedColor(bgColor)
            icon.setFixedColor(fgColor)
        }
    }

    companion object {
        const val initialIndex = 0

        /**
         * Reads the entry stored under the slot's key from PopWidgetEntry.combineEntryNames;
         * PopWidgetEntry.widgetEntryNames[index] is returned both when the key is absent and when
         * preferences is null. index must be in range for both arrays; the callers here use 0 to
         * 4.
         */
        fun getSavedOption(index: Int): String {
            val key = PopWidgetEntry.combineEntryNames[index]
            return AppPreferences.preferences?.getString(key, PopWidgetEntry.widgetEntryNames[index])
                    ?: PopWidgetEntry.widgetEntryNames[index]
        }
    }
}
