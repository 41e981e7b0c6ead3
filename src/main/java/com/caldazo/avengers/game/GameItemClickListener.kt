/*
 * Handles clicks for two kinds of game-list row, chosen by the constructor used. The add switch
 * adds or removes the package in the saved game-add list and then emits a game-add event in the
 * presenter's scope. A game item opens GameLaunchActivity for its package. The saved list is
 * copied, changed and written back only when the package's membership actually changes.
 */
package com.caldazo.avengers.game

import android.content.Intent
import android.view.View
import app.presenter.AppPrefs
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeSwitch
import kotlinx.coroutines.launch

class GameItemClickListener : View.OnClickListener {
    val presenter: Presenter
    val appInfo: AppInfo
    // 0: add/remove switch of GameAddPresenter, otherwise: item of GameItemPresenter
    val mode: Int

    constructor(appInfo: AppInfo, presenter: GameAddPresenter) {
        this.appInfo = appInfo
        this.presenter = presenter
        this.mode = 0
    }

    constructor(presenter: GameItemPresenter, appInfo: AppInfo) {
        this.presenter = presenter
        this.appInfo = appInfo
        this.mode = 1
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                if ((view as ThemeSwitch).isChecked) {
                    val packageName = appInfo.packageName
                    val games = AppPrefs.getGameAddList()
                    // Skipping a package already present keeps this path from adding duplicates.
                    if (!games.contains(packageName)) {
                        val newGames = ArrayList<String>()
                        newGames.addAll(games)
                        newGames.add(packageName)
                        AppPrefs.setGameAddList(newGames)
                    }
                } else {
                    val packageName = appInfo.packageName
                    val games = AppPrefs.getGameAddList()
                    if (games.contains(packageName)) {
                        val newGames = ArrayList<String>()
                        newGames.addAll(games)
                        newGames.remove(packageName)
                        AppPrefs.setGameAddList(newGames)
                    }
                }
                (presenter as GameAddPresenter).pContext.scope.launch {
                    presenter.emitGameAddEvent()
                }
            }
            else -> {
                presenter as GameItemPresenter
                val intent = Intent(presenter.pContext.context, GameLaunchActivity::class.java)
                // Only the package name is passed, under the "app_info" key, not the AppInfo
                // object itself.
                intent.putExtra("app_info", appInfo.packageName)
                presenter.pContext.context.startActivity(intent)
            }
        }
    }
}
