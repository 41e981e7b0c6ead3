/*
 * Builds a single-choice popup listing the apps that AppManager reports as installed, with one
 * MenuModel per app. Icons and names are not set when the list is built: each item gets two
 * PopItemCallback providers, and the suspend bindIcon and bindName fill a view from an AppInfo.
 */
package com.caldazo.avengers.popup

import android.content.Context
import android.widget.TextView
import app.callback.CallbackHolder
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import com.caldazo.walkr.view.RoundImageView
import app.battery.ActionDispatcher

class PopApp(context: Context, val number: Int) : PopMenu(context) {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    override val listener: PopMenuListener = CallbackHolder(0x15, this)

    override val menuAction: PopMenu.MenuAction
        get() = PopMenu.MenuAction.SELECT_SINGLE

    override fun loadItems(dispatcher: ActionDispatcher) {
        val models = ArrayList<MenuModel>()

        // The index from forEachIndexed becomes the id, so each id is the app's position in this
        // listing.
        AppManager.installedApps(context).forEachIndexed { index, appInfo ->
            models.add(
                MenuModel(
                    index,
                    appInfo,
                    iconRoundProvider = PopItemCallback(0, this, appInfo),
                    nameProvider = PopItemCallback(0x1, this, appInfo)
                )
            )
        }

        dispatcher.invoke(models)
    }

    internal suspend fun bindIcon(icon: RoundImageView, item: AppInfo) {
        icon.setImageDrawable(item.icon())
    }

    internal suspend fun bindName(name: TextView, item: AppInfo) {
        name.text = item.name()
    }
}
