/*
 * Binds one app manager row by showing the package name and target SDK as "API n". A click opens
 * the detail screen through ActionClickListener kind 1.
 */
package com.caldazo.avengers.app.presenter

import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch
import app.model.Model

class AppManagerItemPresenter : Presenter() {
    override fun bind(model: Model?) {
        val data = model?.arg1 as AppInfo
        view.findViewById<ThemeTextView>(R.id.app_pname).text = data.packageName
        view.findViewById<ThemeTextView>(R.id.app_target_sdk).text =
            "API " + data.applicationInfo.targetSdkVersion
        view.setOnClickListener(ActionClickListener(1, this, data))
        // bindAppManagerItem fills the rest of the row in a coroutine on the presenter's scope.
        pContext.scope().launch { bindAppManagerItem(data) }
    }
}
