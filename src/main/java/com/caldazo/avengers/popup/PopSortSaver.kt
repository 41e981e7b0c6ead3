package com.caldazo.avengers.popup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.presenter.AppPrefs
import app.util.ViewUtils
import viewmodel.SortViewModel
import com.caldazo.walkr.popup.MenuModel

class PopSortSaver(val popup: MenuModel, val sort: PopSort) : () -> Unit {
    override fun invoke() {
        val sortBy = popup.model as String
        // Writing the preference comes first, because the value pushed below is read back through
        // AppPrefs. When prefs is null the write is skipped.
        AppPrefs.prefs?.let { ViewUtils.putStringPref(it, "key_sort_by", sortBy) }
        val activity = sort.context as FragmentActivity
        ViewModelProvider(activity).get(SortViewModel::class.java).sortBy.value = AppPrefs.getSortBy()
    }
}
