/*
 * Fills one app row from the model's arg1: the icon goes into app_icon and the label into
 * app_name, for either of two app types. Any other type leaves the row's views as they were.
 */
package com.caldazo.boat.presenter

import android.widget.ImageView
import android.widget.TextView
import app.model.Model
import bean.AppItem
import com.caldazo.avengers.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.util.AppHelper

/**
 * One app row (layout list_item_app): the icon and label of arg1, a bean.AppItem or an
 * AppHelper.AppInfo.
 */
class AppItemPresenter : Presenter() {
    override fun bind(model: Model?) {
        val iconView = view.findViewById<ImageView>(R.id.app_icon)
        val nameView = view.findViewById<TextView>(R.id.app_name)
        // A null model throws here.
        when (val data = model!!.arg1) {
            is AppItem -> {
                iconView.setImageDrawable(data.icon)
                nameView.text = data.name
            }
            is AppHelper.AppInfo -> {
                iconView.setImageDrawable(data.icon)
                nameView.text = data.name
            }
        }
    }
}
