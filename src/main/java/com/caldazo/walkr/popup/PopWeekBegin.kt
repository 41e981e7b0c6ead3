/*
 * Shows a two-row single-selection menu whose rows carry models 1 and 2 with names from string
 * resources. It passes the rows to the dispatcher directly and supplies no listener.
 */
package com.caldazo.walkr.popup

import android.content.Context
import app.battery.ActionDispatcher

class PopWeekBegin(context: Context) : PopMenu(context) {
    override val listener: PopMenuListener?
        get() = null

    override val menuAction: PopMenu.MenuAction
        get() = PopMenu.MenuAction.SELECT_SINGLE

    override fun loadItems(dispatcher: ActionDispatcher) {
        val menuList = ArrayList<MenuModel>()
        menuList.add(MenuModel(0, 1, name = context.getString(2131624599)))
        menuList.add(MenuModel(1, 2, name = context.getString(2131624598)))
        dispatcher.invoke(menuList)
    }
}
