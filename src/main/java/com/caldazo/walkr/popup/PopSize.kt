package com.caldazo.walkr.popup

import android.content.Context
import callback.ListCallback
import com.caldazo.walkr.R
import option.OptionListener
import widgetconfig.OptionCallback

class PopSize(
    context: Context,
    size: Int,
    optionCallback: OptionCallback
) : PopMenu(context) {

    private val optionListener = OptionListener(size, 4, optionCallback)

    override fun getMenuAction(): MenuAction = MenuAction.SELECT_SINGLE

    override fun getListener(): MenuListener {
        return optionListener
    }

    /**
     * Item ids are the stored size values: 0 small, 1 medium, 2 large. Medium is the fallback when
     * nothing is saved.
     */
    override fun fillMenuItems(listCallback: ListCallback) {
        val list = mutableListOf<MenuItem>()
        list.add(MenuItem(0, null, null, context.getString(R.string.size_small), null))
        list.add(MenuItem(1, null, null, context.getString(R.string.size_medium), null))
        list.add(MenuItem(2, null, null, context.getString(R.string.size_large), null))
        listCallback.invoke(list)
    }
}
