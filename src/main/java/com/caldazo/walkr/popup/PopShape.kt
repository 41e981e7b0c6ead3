/*
 * Builds a single-select popup offering circle or square, with selection handled by an
 * OptionListener seeded with the current shape value and the caller's callback.
 */
package com.caldazo.walkr.popup

import android.content.Context
import app.battery.ActionDispatcher
import com.caldazo.walkr.R
import option.OptionListener
import widgetconfig.OptionCallback

class PopShape(
    context: Context,
    shape: Int,
    optionCallback: OptionCallback
) : PopMenu(context) {

    private val optionListener = OptionListener(shape, 3, optionCallback)

    override val menuAction: MenuAction get() = MenuAction.SELECT_SINGLE

    override val listener: PopMenuListener get() {
        return optionListener
    }

    /**
     * The list is built on the calling thread and handed over in one call, circle first.
     */
    override fun loadItems(listCallback: ActionDispatcher) {
        val list = mutableListOf<MenuModel>()
        list.add(MenuModel(0, 0, name = context.getString(R.string.view_shape_circle)))
        list.add(MenuModel(1, 1, name = context.getString(R.string.view_shape_square)))
        listCallback.invoke(list)
    }
}
