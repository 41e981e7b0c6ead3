/*
 * Each click builds a new entry popup anchored at the row, with this object as its listener. A
 * selected entry's key is written under the preference name for slot index. Its label then goes
 * into valueView and the activity binds the preview again. The entry shown as checked is the one
 * equal to the slot's saved option.
 */
package listener

import android.view.View
import app.presenter.AppPrefs
import com.caldazo.avengers.popup.PopWidgetEntry
import com.caldazo.avengers.widget.config.WidgetEntry4x1CombineActivity
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import com.caldazo.walkr.theme.ThemeTextView
import java.util.ArrayList

/**
 * A slot row of the combined entry widget's configuration screen: a click opens the entry menu at
 * the row's panel; the chosen entry key is saved for slot [index], shown in [valueView] and the
 * preview is redrawn.
 */
class OptionClickListener(
    private val activity: WidgetEntry4x1CombineActivity,
    private val anchor: View,
    private val index: Int,
    private val valueView: ThemeTextView
) : View.OnClickListener, PopMenuListener {

    override fun onClick(v: View?) {
        PopWidgetEntry(activity, this).show(activity, anchor)
    }

    override fun onMenuItemSelected(menuModel: MenuModel, menu: PopMenu) {
        val key = menuModel.model as String
        // index must lie within combineEntryNames; if prefs is null nothing is stored, but the
        // label and preview still update.
        AppPrefs.prefs?.edit()?.putString(PopWidgetEntry.combineEntryNames[index], key)?.apply()
        valueView.text = menuModel.name
        activity.bindWidgetPreview()
    }

    override fun onMenuRefresh(arrayList: ArrayList<MenuModel>, menu: PopMenu) {}

    override fun onMenuShow(arrayList: ArrayList<MenuModel>, menu: PopMenu) {}

    override fun onMenuItemChecked(menuModel: MenuModel, menu: PopMenu): Boolean =
        menuModel.model == WidgetEntry4x1CombineActivity.getSavedOption(index)
}
