/*
 * Lays out a month grid like the day view, but fills the leading and trailing cells with day
 * numbers from the neighbouring months and highlights a whole week row instead of one day. setTime
 * and setWeekBegin store their value and call refresh, which rebuilds the headers, labels,
 * listeners and highlighted row; time must be set before setWeekBegin is called. Each click
 * handler changes only the day of the shared time and recolors one row of seven cells, finding the
 * row start as index / 7 * 7.
 */
package com.caldazo.walkr.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.DateUtils
import java.util.Date
import y0.StringIds
import y0.ViewIds

@SuppressLint("SetTextI18n")
class CalendarWeekView protected constructor() : RelativeLayout(null) {

    private var weekBegin: Int = 0

    private lateinit var time: Date
    private lateinit var dayLabels: ArrayList<ThemeTextView>
    private lateinit var dayCells: ArrayList<ThemeRectRelativeLayout>


    fun setWeekBegin(weekBegin: Int) {
        this.weekBegin = weekBegin
        refresh()
    }

    fun setTime(time: Date) {
        // Copied because the click handlers set the day on time in place.
        this.time = Date(time.time)
        refresh()
    }

    fun setListener(listener: CalendarView.CalendarListener) {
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
        findViewById<TextView>(ViewIds.monthTitle).text = DateUtils.formatYearMonth(this.time)
        resetColors()
        val monthYear = DateUtils.getYear(this.time)
        val monthIndex = DateUtils.getMonth(this.time)
        val selectedDay = DateUtils.getDayOfMonth(this.time)
        // Length of the previous month, used to number the leading cells.
        val daysBefore = DateUtils.getMonthLength(DateUtils.addMonths(this.time, -1))
        val firstDayOfMonth = DateUtils.getFirstDayOfMonth(this.time, 0)
        val daysInMonth = DateUtils.getDaysInMonth(monthYear, monthIndex)
        val offset = DateUtils.getWeekdayOffset(firstDayOfMonth, weekBegin)
        // highlight the row that holds the selected day
        val weekStart = (selectedDay + offset - 1) / 7 * 7
        val weekEnd = weekStart + 7
        for (i in weekStart until weekEnd) {
            dayLabels[i].setColorMode(0)
            dayCells[i].setColorMode(2)
        }
        for (i in 0 until offset) {
            // Counts up to the previous month's last day; with 30 days before and offset 3, cells
            // 0 to 2 read 28, 29 and 30.
            dayLabels[i].text = (daysBefore - offset + i + 1).toString()
            // Any leading cell selects day 1, since the first row also holds the month's first
            // day.
            dayCells[i].setOnClickListener { onFirstWeekClick(this, it) }
        }
        val totalCells = offset + daysInMonth
        for (i in offset until totalCells) {
            val dayNumber = i - offset + 1
            dayLabels[i].text = dayNumber.toString()
            dayCells[i].setOnClickListener { onWeekClick(this, dayNumber, i, it) }
        }
        for (i in totalCells until dayLabels.size) {
            // Restarts at 1 after the last day; with offset 3 and 31 days, cell 34 reads 1.
            dayLabels[i].text = (i - offset - daysInMonth + 1).toString()
            // A trailing cell selects the month's last day and highlights the row that holds the
            // clicked cell.
            val clickIndex = i / 7 * 7
            dayCells[i].setOnClickListener { onTrailingWeekClick(this, daysInMonth, clickIndex, it) }
        }
        // the sixth row is only needed when the month spans more than five weeks
        if (totalCells > 35) {
            findViewById<View>(ViewIds.sixthWeekRow).visibility = View.VISIBLE
        } else {
            findViewById<View>(ViewIds.sixthWeekRow).visibility = View.GONE
        }
    }

    private fun onFirstWeekClick(weekView: CalendarWeekView, v: View) {
        // Setting day 1 puts time in the first row, which is the row highlighted below.
        weekView.time.date = 1
        weekView.resetColors()
        for (i in 0..6) {
            weekView.dayLabels[i].setColorMode(0)
            weekView.dayCells[i].setColorMode(2)
        }
    }

    private fun onWeekClick(weekView: CalendarWeekView, day: Int, index: Int, v: View) {
        weekView.time.date = day
        weekView.resetColors()
        // index / 7 * 7 rounds down to the start of the row; index 20 gives 14.
        val weekStart = index / 7 * 7
        val weekEnd = weekStart + 7
        for (i in weekStart until weekEnd) {
            weekView.dayLabels[i].setColorMode(0)
            weekView.dayCells[i].setColorMode(2)
        }
    }

    private fun onTrailingWeekClick(weekView: CalendarWeekView, day: Int, startIndex: Int, v: View) {
        // day receives daysInMonth from refresh, so time moves to the month's last day.
        weekView.time.date = day
        weekView.resetColors()
        val weekEnd = startIndex + 7
        for (i in startIndex until weekEnd) {
            weekView.dayLabels[i].setColorMode(0)
            weekView.dayCells[i].setColorMode(2)
        }
    }

}
