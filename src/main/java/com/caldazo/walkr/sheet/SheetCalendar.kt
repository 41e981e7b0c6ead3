/*
 * Builds a calendar sheet on top of SheetBase by configuring the CalendarDayView once the layout
 * has been inflated. A calendar event dismisses the sheet, and an hour/minute event reveals the
 * time selector and its cancel button. updateTime runs in the activity's lifecycleScope: it is
 * called first with null, and later with the selector's selectTime when the cancel view is
 * clicked. Those launches are not tracked in jobs, so dismiss does not cancel them.
 */
package com.caldazo.walkr.sheet

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.caldazo.walkr.R
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.view.TimeSelectorView
import com.caldazo.walkr.view.calendar.CalendarDayView
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class SheetCalendar protected constructor(
    context: Context,
) : SheetBase(context) {

    /**
     * The cast throws if the sheet was built with a context that is not a ThemeActivity.
     */
    val themeActivity: ThemeActivity
        get() = context as ThemeActivity

    override fun initView() {
        val timeSelector = findViewById<TimeSelectorView>(R.id.sheet_select_time_selector)
        val timeCancel = findViewById<View>(R.id.sheet_select_time_cancel)
        val calendarView = findViewById<CalendarDayView>(R.id.dialog_calendar)
        calendarView.weekBegin = 0
        calendarView.showHour = false
        // Any calendar callback closes the sheet through SheetBase.dismiss.
        calendarView.listener = { dismiss() }
        calendarView.hmListener = {
            timeSelector.visibility = View.VISIBLE
            timeCancel.visibility = View.VISIBLE
        }
        // This initial null update runs in the activity scope and outlives the sheet's dismissal.
        themeActivity.lifecycleScope.launch {
            calendarView.updateTime(null)
        }
        // Clicking the cancel view pushes timeSelector.selectTime into the calendar and leaves
        // both views visible.
        timeCancel.setOnClickListener {
            themeActivity.lifecycleScope.launch {
                calendarView.updateTime(timeSelector.selectTime)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_dialog_calendar

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
