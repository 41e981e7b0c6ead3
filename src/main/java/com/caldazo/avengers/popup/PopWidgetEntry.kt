/*
 * Defines a single-choice popup menu of eleven quick-toggle entries. loadItems builds them with
 * ids 0 to 10 in display order, each with a grey icon and a localized label. It passes the whole
 * list to the dispatcher in one call, and selections go to the listener given at construction.
 */
package com.caldazo.avengers.popup

import android.content.Context
import app.battery.ActionDispatcher
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener

class PopWidgetEntry(context: Context, private val entryListener: PopMenuListener) : PopMenu(context) {
    override val menuAction: PopMenu.MenuAction
        get() = PopMenu.MenuAction.SELECT_SINGLE

    override val listener: PopMenuListener?
        get() = entryListener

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

    override fun loadItems(dispatcher: ActionDispatcher) {
        val list = ArrayList<MenuModel>()
        list.add(MenuModel(0, widgetEntryNames[0], iconGrey = 2131165306, name = context.getString(2131624657)))
        // Id 1 takes index 2 and id 2 takes index 1, so the menu shows mobile data before wifi.
        list.add(MenuModel(1, widgetEntryNames[2], iconGrey = 2131165315, name = context.getString(2131624662)))
        list.add(MenuModel(2, widgetEntryNames[1], iconGrey = 2131165329, name = context.getString(2131624666)))
        list.add(MenuModel(3, widgetEntryNames[3], iconGrey = 2131165310, name = context.getString(2131624664)))
        list.add(MenuModel(4, widgetEntryNames[4], iconGrey = 2131165321, name = context.getString(2131624663)))

        // Ids 5 to 10 use literal names that appear in neither array.
        list.add(MenuModel(5, "widget_entry_airplane", iconGrey = 2131165302, name = context.getString(2131624656)))
        list.add(MenuModel(6, "widget_entry_hotspot", iconGrey = 2131165313, name = context.getString(2131624660)))
        list.add(MenuModel(7, "widget_entry_do_not_disturb", iconGrey = 2131165307, name = context.getString(2131624659)))
        list.add(MenuModel(8, "widget_entry_location", iconGrey = 2131165311, name = context.getString(2131624661)))
        list.add(MenuModel(9, "widget_entry_vibrate", iconGrey = 2131165324, name = context.getString(2131624665)))
        list.add(MenuModel(10, "widget_entry_dark_mode", iconGrey = 2131165303, name = context.getString(2131624658)))
        // The dispatcher receives all eleven entries at once, not one by one.
        dispatcher.invoke(list)
    }
}
