/*
 * Emits true on AppPrefs.eventFlow, suspending inside a coroutine.
 */
package com.caldazo.avengers.game

import app.presenter.AppPrefs

internal suspend fun GameAddPresenter.emitGameAddEvent() {
  AppPrefs.eventFlow.emit(true)
}
