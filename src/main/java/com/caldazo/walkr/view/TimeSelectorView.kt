/*
 * A time selector that inflates widget_time_picker and fills two NumberPickerViews, one with hours
 * 0 to 23 and one with minutes 0 to 59. Each picker gets a TimePickerListener tagged 0 or 1 and a
 * dp32 line interval. Both init and setTime split selectTime with Calendar in the default time
 * zone and select the matching rows.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.caldazo.walkr.R
import picker.PickerData
import java.util.Calendar
import java.util.Date

class TimeSelectorView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    @JvmField
    val hours: MutableList<Int> = mutableListOf()
    @JvmField
    val minutes: MutableList<Int> = mutableListOf()
    var selectTime = Date()

    val hourPicker: NumberPickerView
    val minutePicker: NumberPickerView

    init {
        // The layout is attached before findViewById, which looks the pickers up inside it.
        LayoutInflater.from(context).inflate(R.layout.widget_time_picker, this, true)

        // Both lists start at 0, so a value's index equals the value, and selectItem(hour) selects
        // that hour.
        for (i in 0..23) {
            hours.add(i)
        }

        for (i in 0..59) {
            minutes.add(i)
        }

        val calendarHour = Calendar.getInstance()
        calendarHour.time = selectTime
        val hour = calendarHour.get(Calendar.HOUR_OF_DAY)

        val calendarMinute = Calendar.getInstance()
        calendarMinute.time = selectTime
        val minute = calendarMinute.get(Calendar.MINUTE)

        hourPicker = findViewById(R.id.hour_picker)
        // setup sets itemSize to dp32, so the selectItem calls below scroll at once instead of
        // leaving a pending position.
        hourPicker.setup(PickerData(hours, TimePickerListener(this, 0)),
            resources.getDimensionPixelSize(R.dimen.dp32))
        minutePicker = findViewById(R.id.minute_picker)
        minutePicker.setup(PickerData(minutes, TimePickerListener(this, 1)),
            resources.getDimensionPixelSize(R.dimen.dp32))

        hourPicker.selectItem(hour)
        minutePicker.selectItem(minute)
    }

    fun setTime(time: Date) {
        // A new Date is made, so changing the caller's Date later does not change selectTime.
        selectTime = Date(time.time)
        val calendarHour = Calendar.getInstance()
        calendarHour.time = selectTime
        val hour = calendarHour.get(Calendar.HOUR_OF_DAY)

        val calendarMinute = Calendar.getInstance()
        calendarMinute.time = selectTime
        val minute = calendarMinute.get(Calendar.MINUTE)

        // For example, 14:05 selects hour row 14 and minute row 5.
        hourPicker.selectItem(hour)
        minutePicker.selectItem(minute)
    }
}
