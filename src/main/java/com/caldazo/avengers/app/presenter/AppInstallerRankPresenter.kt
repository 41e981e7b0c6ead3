/*
 * Presenter for installer rank rows; bind reads the model's arg1 as an InstallerModel.
 */
package com.caldazo.avengers.app.presenter

import app.model.Model
import com.caldazo.walkr.presenter.Presenter

class AppInstallerRankPresenter : Presenter() {
    override fun bind(model: Model?) {
        val installerModel = model?.arg1 as InstallerModel
    }
}
