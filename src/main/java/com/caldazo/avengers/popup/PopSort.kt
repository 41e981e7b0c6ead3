/*
 * Builds a single-choice popup of five sort options for the ThemeActivity it is created with. Each
 * option is a MenuModel with an id, a string key and a localized name, but no icon. Selections go
 * to a CallbackHolder created with this popup.
 */
package com.caldazo.avengers.popup

import android.annotation.SuppressLint
import app.callback.CallbackHolder
import com.caldazo.avengers.R
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import app.battery.ActionDispatcher

/**
 * The ViewConstructor lint check is suppressed because the only constructor takes a ThemeActivity
 * instead of the standard View constructor parameters.
 */
@SuppressLint("ViewConstructor")
class PopSort(val activity: ThemeActivity) : PopMenu(activity) {
    override val listener: PopMenuListener =
        CallbackHolder(0x16, this)

    override fun loadItems(dispatcher: ActionDispatcher) {
        val models = ArrayList<MenuModel>()

        // Ids 0 to 4 follow the order of insertion, so each option's id equals its position in the
        // list.
        models.add(
            MenuModel(
                0,
                "sort_by_default",
                name = context.getString(R.string.sort_by_default)
            )
        )
        models.add(
            MenuModel(
                1,
                "sort_by_name",
                name = context.getString(R.string.sort_by_name)
            )
        )
        models.add(
            MenuModel(
                2,
                "sort_by_size",
                name = context.getString(R.string.sort_by_size)
            )
        )
        models.add(
            MenuModel(
                3,
                "sort_by_update",
                name = context.getString(R.string.sort_by_update)
            )
        )
        models.add(
            MenuModel(
                4,
                "sort_by_install",
                name = context.getString(R.string.sort_by_install)
            )
        )

        dispatcher.invoke(models)
    }

    override val menuAction: PopMenu.MenuAction
        get() = PopMenu.MenuAction.SELECT_SINGLE
}
