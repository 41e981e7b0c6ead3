package com.caldazo.walkr.popup

import android.content.Context
import callback.ListCallback
import com.caldazo.walkr.R
import option.OptionListener
import widgetconfig.OptionCallback

class PopDarkMode(
    context: Context,
    darkMode: Int,
    optionCallback: OptionCallback
) : PopMenu(context) {

    /**
     * Each option popup gives OptionListener its own code: 2 here, 3 for shape, 4 for size.
     */
    private val optionListener = OptionListener(darkMode, 2, optionCallback)

    override fun getMenuAction(): MenuAction = MenuAction.SELECT_SINGLE

    override fun getListener(): MenuListener {
        return optionListener
    }

    /**
     * Item ids 0 and 1 are the values kept under the widget dark-mode preference: 0 light, 1 dark.
     */
    override fun fillMenuItems(listCallback: ListCallback) {
        val list = mutableListOf<MenuItem>()
        list.add(MenuItem(0, null, null, context.getString(R.string.dark_mode_card_light), null))
        list.add(MenuItem(1, null, null, context.getString(R.string.dark_mode_card_dark), null))
        listCallback.invoke(list)
    }
}
