/*
 * Builds a single-select popup with two entries, light then dark, and routes selection through an
 * OptionListener seeded with the current dark-mode value and the caller's callback.
 */
package com.caldazo.walkr.popup

import android.content.Context
import app.battery.ActionDispatcher
import com.caldazo.walkr.R
import option.OptionListener
import widgetconfig.OptionCallback

class PopDarkMode(
    context: Context,
    darkMode: Int,
    optionCallback: OptionCallback
) : PopMenu(context) {

    private val optionListener = OptionListener(darkMode, 2, optionCallback)

    override val menuAction: MenuAction get() = MenuAction.SELECT_SINGLE

    override val listener: PopMenuListener get() {
        return optionListener
    }

    /**
     * Builds the list on the calling thread and passes it to the dispatcher once, in display
     * order.
     */
    override fun loadItems(listCallback: ActionDispatcher) {
        val list = mutableListOf<MenuModel>()
        list.add(MenuModel(0, 0, name = context.getString(R.string.dark_mode_card_light)))
        list.add(MenuModel(1, 1, name = context.getString(R.string.dark_mode_card_dark)))
        listCallback.invoke(list)
    }
}
