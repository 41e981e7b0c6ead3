/*
 * Builds a single-select popup menu with two clock-type entries, each tagged with a Boolean value:
 * true for digital, false for string.
 */
package com.caldazo.avengers.popup

import android.content.Context
import com.caldazo.avengers.R
import com.caldazo.walkr.popup.MenuItem
import com.caldazo.walkr.popup.MenuListener
import com.caldazo.walkr.popup.PopMenu
import listener.ValueListener
import menu.ItemsCallback

class PopClockType(context: Context, clockType: Boolean, listener: ValueListener) : PopMenu(context) {

    override val listener: MenuListener = SelectMenuListener(clockType, listener, 0)

    override val menuAction = PopMenu.MenuAction.SELECT_SINGLE

    override fun loadItems(callback: ItemsCallback) {
        val items = arrayListOf<MenuItem>(
            MenuItem(true, title = context.getString(R.string.clock_type_digital)),
            MenuItem(false, title = context.getString(R.string.clock_type_string)))

        // Items are returned through the callback at once, with digital first and string second.
        callback(items)
    }
}
