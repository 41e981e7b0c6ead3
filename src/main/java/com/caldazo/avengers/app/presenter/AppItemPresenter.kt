/*
 * Binds one app row by showing its package name, applying left and right margins only when arg2
 * and arg3 are both Int, and opening the detail screen on click through ActionClickListener kind
 * 0.
 */
package com.caldazo.avengers.app.presenter

import android.view.ViewGroup
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeTextView
import kotlinx.coroutines.launch
import app.model.Model

class AppItemPresenter : Presenter() {
    override fun bind(model: Model?) {
        val data = model?.arg1 as AppInfo
        if (model.arg2 is Int && model.arg3 is Int) {
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.leftMargin = model.arg2 as Int
            lp.rightMargin = model.arg3 as Int
            view.layoutParams = lp
        }
        view.findViewById<ThemeTextView>(R.id.app_pname).text = data.packageName
        view.setOnClickListener(ActionClickListener(0, this, data))
        // The rest of the row is filled by bindAppItem in a coroutine on the presenter's scope, so
        // bind returns before that work is done.
        pContext.scope().launch { bindAppItem(data) }
    }
}
