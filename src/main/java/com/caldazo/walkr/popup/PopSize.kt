/*
 * Builds a single-select popup of three sizes, small to large, with selection handled by an
 * OptionListener seeded with the current size and the caller's callback.
 */
package com.caldazo.walkr.popup

import android.content.Context
import app.battery.ActionDispatcher
import com.caldazo.walkr.R
import option.OptionListener
import widgetconfig.OptionCallback

class PopSize(
    context: Context,
    size: Int,
    optionCallback: OptionCallback
) : PopMenu(context) {

    private val optionListener = OptionListener(size, 4, optionCallback)

    override val menuAction: MenuAction get() = MenuAction.SELECT_SINGLE

    override val listener: PopMenuListener get() {
        return optionListener
    }

    /**
     * Three entries in ascending order; the list is built and handed to the dispatcher in a single
     * call.
     */
    override fun loadItems(listCallback: ActionDispatcher) {
        val list = mutableListOf<MenuModel>()
        list.add(MenuModel(0, 0, name = context.getString(R.string.size_small)))
        list.add(MenuModel(1, 1, name = context.getString(R.string.size_medium)))
        list.add(MenuModel(2, 2, name = context.getString(R.string.size_large)))
        listCallback.invoke(list)
    }
}
