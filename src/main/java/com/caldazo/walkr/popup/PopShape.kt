package com.caldazo.walkr.popup

import android.content.Context
import callback.ListCallback
import com.caldazo.walkr.R
import option.OptionListener
import widgetconfig.OptionCallback

class PopShape(
    context: Context,
    shape: Int,
    optionCallback: OptionCallback
) : PopMenu(context) {

    private val optionListener = OptionListener(shape, 3, optionCallback)

    override fun getMenuAction(): MenuAction = MenuAction.SELECT_SINGLE

    override fun getListener(): MenuListener {
        return optionListener
    }

    /**
     * Item ids are the stored shape values: 0 circle, 1 square. Square is the fallback when
     * nothing is saved.
     */
    override fun fillMenuItems(listCallback: ListCallback) {
        val list = mutableListOf<MenuItem>()
        list.add(MenuItem(0, null, null, context.getString(R.string.view_shape_circle), null))
        list.add(MenuItem(1, null, null, context.getString(R.string.view_shape_square), null))
        listCallback.invoke(list)
    }
}
