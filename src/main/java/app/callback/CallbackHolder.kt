/*
 * Routes dialog, popup-menu and radio-group callbacks through one class whose integer type picks
 * the behaviour and whose untyped target is cast to the object that behaviour needs. For type 21,
 * choosing an app in the menu stores its package name in a numbered preference slot and pushes it
 * into an activity-scoped FloatingTipViewModel label. Other menu types treat the menu as a sort
 * picker: an item shows checked when it matches SortPrefs.currentSort(), and a selection attaches
 * a PopSortSaver to the PopSort as its dismiss listener. Dialog confirm and cancel both dismiss
 * the DialogMessage target. For radio groups, views must be registered with addRadioView before
 * select can check one of them.
 */
package app.callback

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import app.presenter.AppPrefs
import app.sort.SortPrefs
import app.util.ViewUtils
import animation2.FloatingTipViewModel

import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.popup.PopApp
import com.caldazo.avengers.popup.PopSort
import com.caldazo.avengers.popup.PopSortSaver
import com.caldazo.walkr.dialog.DialogCallback
import com.caldazo.walkr.dialog.DialogMessage
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import com.caldazo.walkr.view.RadioView

import java.util.ArrayList
import java.util.Date

class CallbackHolder : DialogCallback, PopMenuListener {

    companion object {
        /**
         * Exposed to Java as a static field; this class itself never assigns or reads it.
         */
        @JvmField
        var sharedInstance: CallbackHolder? = null
    }

    /**
     * Every callback casts target according to type: PopApp for type 21 and PopSort for other
     * types on menu selection, DialogMessage in onConfirm and onCancel, and ArrayList<RadioView>
     * in the radio methods. A target of the wrong class makes the cast throw.
     */
    val type: Int
    val target: Any?

    constructor(type: Int, target: Any?) {
        this.type = type
        this.target = target
    }

    /**
     * Only type 24 gets a target here, a fresh empty list. Any other type gets a null target, so
     * every method that casts target fails on it.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            // Type 24 is a radio group: the list of its RadioViews.
            24 -> target = ArrayList<Any>()
            else -> target = null
        }
    }


    override fun onMenuShow(items: ArrayList<MenuModel>, menu: PopMenu) {}

    /**
     * For type 21 no item is ever checked. For other types, exactly the items whose model equals
     * the current sort are checked, so if the third item's model is the current sort, only that
     * item is checked.
     */
    override fun onMenuItemChecked(item: MenuModel, menu: PopMenu): Boolean {
        return when (type) {
            21 -> false
            else -> SortPrefs.currentSort() == item.model
        }
    }

    override fun onConfirm() {
        val messageView = target as DialogMessage
        messageView.dismiss()
    }

    override fun onMenuItemSelected(item: MenuModel, menu: PopMenu) {
        when (type) {
            21 -> {
                // The menu's context must be a FragmentActivity. The ViewModelProvider is scoped
                // to that activity, so observers of the same activity's FloatingTipViewModel see
                // the new label.
                val activity = menu.context as FragmentActivity
                val model = ViewModelProvider(activity).get(FloatingTipViewModel::class.java)
                val cl_val = target as PopApp
                // The item's model must be an AppInfo, otherwise the cast throws.
                val pckName = (item.model as AppInfo).packageName
                // The slot number picks both the preference key and the label, for example 3
                // writes key_app_3 and label3. Slot 5 and unlisted numbers change nothing. The
                // label updates even when AppPrefs.prefs is null and no preference is written.
                when (cl_val.number) {
                    1 -> {
                        val context = AppPrefs.prefs
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_1", pckName)
                        }
                        model.label1.value = pckName
                    }
                    2 -> {
                        val context = AppPrefs.prefs
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_2", pckName)
                        }
                        model.label2.value = pckName
                    }
                    3 -> {
                        val context = AppPrefs.prefs
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_3", pckName)
                        }
                        model.label3.value = pckName
                    }
                    4 -> {
                        val context = AppPrefs.prefs
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_4", pckName)
                        }
                        model.label4.value = pckName
                    }
                    6 -> {
                        val context = AppPrefs.prefs
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_6", pckName)
                        }
                        model.label6.value = pckName
                    }
                    7 -> {
                        val context = AppPrefs.prefs
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_7", pckName)
                        }
                        model.label7.value = pckName
                    }
                    8 -> {
                        val context = AppPrefs.prefs
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_8", pckName)
                        }
                        model.label8.value = pckName
                    }
                    9 -> {
                        val context = AppPrefs.prefs
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_9", pckName)
                        }
                        model.label9.value = pckName
                    }
                }
            }
            else -> {
                // The sort is not applied here. The item and the popup are wrapped in a
                // PopSortSaver that is set as the popup's dismiss listener, and a later selection
                // replaces that listener, so only the last selected item is held.
                val cl_val = target as PopSort
                val menuModel = PopSortSaver(item, cl_val)
                cl_val.dismissListener = menuModel
            }
        }
    }

    override fun onMenuRefresh(items: ArrayList<MenuModel>, menu: PopMenu) {}

    override fun onCancel() {
        (target as DialogMessage).dismiss()
    }

    /**
     * Skips views that are already in the list, so each view is stored once however often it is
     * added. This needs the list target created for type 24.
     */
    fun addRadioView(view: RadioView) {
        @Suppress("UNCHECKED_CAST")
        val views = target as ArrayList<RadioView>
        if (!views.contains(view)) {
            views.add(view)
        }
    }

    /** The dark mode dialog's name for [select]. */
    fun selectRadioView(view: RadioView) = select(view)

    fun onDateSelected(date: Date) {}

    /**
     * An unregistered view is ignored and the current checks stay as they are. Otherwise every
     * registered view is unchecked first, then the selected one is checked. For example, with A, B
     * and C registered and B selected, all three are cleared and then only B is checked.
     */
    fun select(selectedView: RadioView) {
        @Suppress("UNCHECKED_CAST")
        val views = target as ArrayList<RadioView>
        if (!views.contains(selectedView)) {
            return
        }
        for (view in views) {
            view.setCheck(false)
        }
        selectedView.setCheck(true)
    }

}
