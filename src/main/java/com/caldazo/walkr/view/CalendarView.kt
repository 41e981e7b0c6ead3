/*
 * Draws one month as a grid of day cells, with weekday headers, a month title and the selected
 * date, and recolors cells when a day is clicked. setTime and setWeekBegin each store their value
 * and call refresh. refresh rebuilds the headers, labels, click listeners and colors from time and
 * weekBegin, so time must be set before setWeekBegin is called. A day click goes through
 * dispatchDayClick to handleDayClick, which changes only the day of the shared time and repeats
 * refresh's coloring without laying out the grid again.
 */
package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.DateUtils
import f1.DayClickListener
import java.util.Date
import y0.StringIds
import y0.ViewIds

@SuppressLint("SetTextI18n")
class CalendarView protected constructor() : RelativeLayout(null) {

    /**
     * A value of 1 puts Sunday first and any other value puts Monday first, as the header branch
     * in refresh shows; the value is also passed to getWeekdayOffset.
     */
    private var weekBegin: Int = 0

    private lateinit var time: Date
    private lateinit var dayLabels: ArrayList<ThemeTextView>
    private lateinit var dayCells: ArrayList<ThemeRectRelativeLayout>

    fun setTime(time: Date) {
        // Copied because handleDayClick sets the day on time in place.
        this.time = Date(time.time)
        refresh()
    }

    fun setListener(listener: CalendarListener) {
    }

    fun setWeekBegin(weekBegin: Int) {
        this.weekBegin = weekBegin
        refresh()
    }

    private fun resetColors() {
        for (dayLabel in dayLabels) {
            dayLabel.setColorMode(5)
        }
        for (dayCell in dayCells) {
            dayCell.setColorMode(1)
        }
    }

    private fun refresh() {
        if (weekBegin == 1) {
            findViewById<TextView>(ViewIds.firstWeekday).text = resources.getString(StringIds.sunday)
            findViewById<TextView>(ViewIds.secondWeekday).text = resources.getString(StringIds.monday)
            findViewById<TextView>(ViewIds.thirdWeekday).text = resources.getString(StringIds.tuesday)
            findViewById<TextView>(ViewIds.fourthWeekday).text = resources.getString(StringIds.wednesday)
            findViewById<TextView>(ViewIds.fifthWeekday).text = resources.getString(StringIds.thursday)
            findViewById<TextView>(ViewIds.sixthWeekday).text = resources.getString(StringIds.friday)
            findViewById<TextView>(ViewIds.seventhWeekday).text = resources.getString(StringIds.saturday)
        } else {
            findViewById<TextView>(ViewIds.firstWeekday).text = resources.getString(StringIds.monday)
            findViewById<TextView>(ViewIds.secondWeekday).text = resources.getString(StringIds.tuesday)
            findViewById<TextView>(ViewIds.thirdWeekday).text = resources.getString(StringIds.wednesday)
            findViewById<TextView>(ViewIds.fourthWeekday).text = resources.getString(StringIds.thursday)
            findViewById<TextView>(ViewIds.fifthWeekday).text = resources.getString(StringIds.friday)
            findViewById<TextView>(ViewIds.sixthWeekday).text = resources.getString(StringIds.saturday)
            findViewById<TextView>(ViewIds.seventhWeekday).text = resources.getString(StringIds.sunday)
        }
        findViewById<TextView>(ViewIds.monthTitle).text = DateUtils.formatYearMonth(time)
        resetColors()
        findViewById<TextView>(ViewIds.dateText).text = DateUtils.formatDate(time)
        val today = Date()
        val isTodayInMonth = DateUtils.isSameMonth(today, time)
        val todayDate = DateUtils.getDayOfMonth(today)
        val monthYear = DateUtils.getYear(time)
        val monthIndex = DateUtils.getMonth(time)
        val selectedDay = DateUtils.getDayOfMonth(time)
        val firstDayOfMonth = DateUtils.getFirstDayOfMonth(time, 0)
        val daysInMonth = DateUtils.getDaysInMonth(monthYear, monthIndex)
        // offset is the number of blank cells before day 1, so day d sits at index offset + d - 1;
        // with offset 3, day 1 is cell 3 and day 31 is cell 33.
        val offset = DateUtils.getWeekdayOffset(firstDayOfMonth, weekBegin)
        if (isTodayInMonth) {
            // Today's cell gets mode 8 before the loop below, so when today is also the selected
            // day, the selection colors override it.
            dayCells[todayDate + offset - 1].setColorMode(8)
        }
        for (i in 0 until offset) {
            dayLabels[i].text = ""
            dayCells[i].setOnClickListener(null)
        }
        // With offset 3 and 31 days, 34 cells are used and the sixth row is hidden; with offset 6
        // and 31 days, 37 cells are used and the row is shown.
        val totalCells = offset + daysInMonth
        for (i in offset until totalCells) {
            val dayNumber = i - offset + 1
            dayLabels[i].text = dayNumber.toString()
            // The listener is built from the same values dispatchDayClick takes, apart from the
            // clicked view, and these are fixed at refresh time.
            dayCells[i].setOnClickListener(
                DayClickListener(this, dayNumber, isTodayInMonth, offset, todayDate, i)
            )
            if (dayNumber == selectedDay) {
                dayLabels[i].setColorMode(0)
                dayCells[i].setColorMode(2)
            }
        }
        // Cells after the last day are blanked and lose their listener, so clicks there do
        // nothing.
        for (i in totalCells until dayLabels.size) {
            dayLabels[i].text = ""
            dayCells[i].setOnClickListener(null)
        }
        // the sixth row is only needed when the month spans more than five weeks
        if (totalCells > 35) {
            findViewById<View>(ViewIds.sixthWeekRow).visibility = View.VISIBLE
        } else {
            findViewById<View>(ViewIds.sixthWeekRow).visibility = View.GONE
        }
    }

    interface CalendarListener

    companion object {

        /**
         * Resets every cell, then marks today's cell again and marks the clicked cell. offset and
         * todayDate come from the refresh that built the listener, and they still match because
         * only the day of time changes.
         */
        private fun handleDayClick(
            calendarView: CalendarView,
            day: Int,
            isTodayInMonth: Boolean,
            offset: Int,
            todayDate: Int,
            index: Int
        ) {
            // Only the day changes, so the month, offset and cell layout from refresh stay correct
            // and no refresh is needed.
            calendarView.time.date = day
            calendarView.resetColors()
            if (isTodayInMonth) {
                calendarView.dayCells[todayDate + offset - 1].setColorMode(8)
            }
            calendarView.dayLabels[index].setColorMode(0)
            calendarView.dayCells[index].setColorMode(2)
        }

        /**
         * JvmStatic exposes this as a plain static method on CalendarView when called from Java.
         */
        @JvmStatic
        fun dispatchDayClick(
            calendarView: CalendarView,
            day: Int,
            isTodayInMonth: Boolean,
            offset: Int,
            todayDate: Int,
            index: Int,
            v: View
        ) {
            handleDayClick(calendarView, day, isTodayInMonth, offset, todayDate, index)
        }
    }
}
