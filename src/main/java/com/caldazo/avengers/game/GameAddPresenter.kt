/*
 * Binds one row of the game-add list. It fills the row from its AppInfo model asynchronously and
 * wires a switch that shows whether the package is in the saved game list.
 */
package com.caldazo.avengers.game

import app.model.Model
import app.presenter.AppPrefs
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeSwitch
import kotlinx.coroutines.launch

class GameAddPresenter : Presenter() {
    override fun bind(model: Model?) {
        // The cast throws if the model or its arg1 is null or is not an AppInfo.
        val appInfo = model?.arg1 as AppInfo
        pContext.scope.launch {
            bindAppInfo(appInfo)
        }

        val switchView = view.findViewById<ThemeSwitch>(2131231161)
        switchView.isChecked = AppPrefs.isGameAdded(appInfo.packageName)
        switchView.setOnClickListener(GameItemClickListener(appInfo, this))
    }
}
