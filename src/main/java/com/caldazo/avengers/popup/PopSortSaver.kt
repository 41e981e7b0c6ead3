package com.caldazo.avengers.popup

import androidx.fragment.app.FragmentActivity
import action.ChangeCallback
import app.battery.DialogPresenterListener
import app.AppPrefs
import presenter.SortSettings
import app.util.ViewUtils
import viewmodel.SortViewModel
import com.caldazo.walkr.popup.MenuModel

class PopSortSaver(val popup: MenuModel, val sort: PopSort) : ChangeCallback {
    override fun invoke(): Any {
        val sortBy = popup.model as String
        // Writing the preference comes first, because the value pushed below is read back through
        // SortSettings. When prefs is null the write is skipped.
        AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_sort_by", sortBy) }
        val activity = sort.context as FragmentActivity
        DialogPresenterListener(activity).get(SortViewModel::class.java).sortBy.f(SortSettings.getSortBy())
        return Unit
    }
}
