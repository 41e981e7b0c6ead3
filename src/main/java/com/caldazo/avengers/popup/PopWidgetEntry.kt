package com.caldazo.avengers.popup

import android.content.Context
import com.caldazo.walkr.popup.MenuItem
import com.caldazo.walkr.popup.MenuListener
import com.caldazo.walkr.popup.PopMenu
import listener.WidgetEntryListener
import callback.ListCallback

/**
 * Single-select menu of widget entries. The selection goes to the listener passed in.
 */
class PopWidgetEntry(context: Context, private val listener: WidgetEntryListener) : PopMenu(context) {
    override val menuAction: MenuAction
        get() = MenuAction.SELECT_SINGLE

    override fun getListener(): MenuListener = listener

    companion object {
        @JvmField
        val widgetEntryNames = arrayOf(
                "widget_entry_bluetooth",
                "widget_entry_wifi",
                "widget_entry_mobile_data",
                "widget_entry_torch",
                "widget_entry_rotate"
        )
        @JvmField
        val combineEntryNames = arrayOf(
                "widget_combine_entry_1",
                "widget_combine_entry_2",
                "widget_combine_entry_3",
                "widget_combine_entry_4",
                "widget_combine_entry_5"
        )
    }

    override fun loadItems(callback: ListCallback) {
        val list = ArrayList<MenuItem>()
        // The first five keys come from widgetEntryNames, but index 2 is listed before index 1, so
        // the menu order differs from the array order.
        list.add(MenuItem(widgetEntryNames[0], null, 2131165306, context.getString(2131624657), null))
        list.add(MenuItem(widgetEntryNames[2], null, 2131165315, context.getString(2131624662), null))
        list.add(MenuItem(widgetEntryNames[1], null, 2131165329, context.getString(2131624666), null))
        list.add(MenuItem(widgetEntryNames[3], null, 2131165310, context.getString(2131624664), null))
        list.add(MenuItem(widgetEntryNames[4], null, 2131165321, context.getString(2131624663), null))

        // These six keys are literals that appear in neither array.
        list.add(MenuItem("widget_entry_airplane", null, 2131165302, context.getString(2131624656), null))
        list.add(MenuItem("widget_entry_hotspot", null, 2131165313, context.getString(2131624660), null))
        list.add(MenuItem("widget_entry_do_not_disturb", null, 2131165307, context.getString(2131624659), null))
        list.add(MenuItem("widget_entry_location", null, 2131165311, context.getString(2131624661), null))
        list.add(MenuItem("widget_entry_vibrate", null, 2131165324, context.getString(2131624665), null))
        list.add(MenuItem("widget_entry_dark_mode", null, 2131165303, context.getString(2131624658), null))
        // The whole list is passed to the callback in one call.
        callback.invoke(list)
    }
}
