/*
 * Builds each picker row by inflating the number picker item layout into a PresenterHost whose
 * NumberPickerViewHolder shares this adapter's PickerData.
 */
package com.caldazo.walkr.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.caldazo.walkr.R
import com.caldazo.walkr.presenter.PresenterHost
import picker.PickerData

class NumberPickerAdapter(private val pickerAdapter: PickerData<*>) : ItemListAdapter() {

    override fun createPresenter(parent: ViewGroup, viewType: Int): PresenterHost {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_number_picker_item, parent, false)
        val helper = PresenterHost(view)
        helper.addPresenter(
            NumberPickerViewHolder(
                pickerAdapter
            )
        )
        return helper
    }
}
