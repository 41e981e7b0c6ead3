/*
 * Binds one picker row from a model whose arg1 is the row's index into the picker values and whose
 * arg2 is the NumberPickerView. The value at that index is shown, or the row is hidden when arg1
 * is null. While bound, the row keeps a scroll listener on the picker. When its index equals the
 * picker's select position, the row is highlighted and reports the index to the
 * TimePickerListener.
 */
package com.caldazo.walkr.view

import android.view.View
import com.caldazo.walkr.R
import com.caldazo.walkr.presenter.Presenter
import com.caldazo.walkr.theme.ThemeTextView
import app.model.Model
import picker.PickerData
import app.util.ViewUtils

class NumberPickerViewHolder(@JvmField val pickerAdapter: PickerData<*>) : Presenter() {

    private var pickerView: NumberPickerView? = null
    @JvmField
    var selectedPosition: Int = 0
    @JvmField
    var selected = false

    /**
     * The same instance is added on bind and removed in onUnbind, so the removal matches what was
     * added.
     */
    private val scrollListener = SelectionUpdater(this)

    override fun bind(model: Model?) {
        pickerView = model?.arg2 as NumberPickerView
        val value = model!!.arg1
        value?.let {
            selectedPosition = it as Int
            view.visibility = View.VISIBLE
            view.findViewById<ThemeTextView>(R.id.text).let { text ->
                val value2 = ((pickerAdapter.values as ArrayList<*>)[selectedPosition] as Number).toInt()
                // Values under 10 go through ViewUtils.appendInt with "0". Values of 10 and above
                // are shown as plain numbers.
                text.text = if (value2 < 10) {
                    ViewUtils.appendInt(value2, "0")
                } else {
                    value2.toString()
                }
                text.setColorMode(5)
            }
        } ?: run {
            view.visibility = View.INVISIBLE
        }
        pickerView?.listeners?.add(scrollListener)

        // Elvis binds before <, so a missing picker or a negative select position skips
        // highlighting.
        if (pickerView?.selectPosition ?: -1 < 0) return

        // Color mode 2 marks the selected row and 5 the others, and the selected flag tracks which
        // one applies.
        if (selectedPosition == pickerView?.selectPosition ?: -1) {
            view.findViewById<ThemeTextView>(R.id.text).setColorMode(2)
            (pickerAdapter.listener as TimePickerListener).onValueSelected(selectedPosition)
            selected = true
        } else {
            view.findViewById<ThemeTextView>(R.id.text).setColorMode(5)
            selected = false
        }
    }

    override fun onUnbind() {
        pickerView?.listeners?.remove(scrollListener)
    }
}
