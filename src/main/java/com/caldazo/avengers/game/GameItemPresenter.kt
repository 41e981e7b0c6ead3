/*
 * Binds a game list row from its AppInfo model. It loads the row's content asynchronously and
 * makes the whole row open that game's launch screen when clicked.
 */
package com.caldazo.avengers.game

import app.model.Model
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.presenter.Presenter
import kotlinx.coroutines.launch

class GameItemPresenter : Presenter() {
    override fun bind(model: Model?) {
        val appInfo = model?.arg1 as AppInfo

        pContext.scope.launch {
            bindAppInfo(appInfo)
        }

        view.setOnClickListener(GameItemClickListener(this, appInfo))
    }
}
