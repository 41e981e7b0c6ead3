/*
 * Shows a page of twelve consecutive years, from six years before anchorDate to five after it, and
 * lets a click pick a year. setTime copies the date and calls refresh, which writes the range
 * title and year labels and marks the selected year. resetColors marks the current calendar year.
 * anchorDate must be set before setTime, because both refresh and resetColors read it.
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
import y0.ViewIds

@SuppressLint("SetTextI18n")
class CalendarYearView protected constructor() : RelativeLayout(null) {

    private lateinit var time: Date
    private lateinit var monthLabels: ArrayList<ThemeTextView>
    private lateinit var monthCells: ArrayList<ThemeRectRelativeLayout>
    private lateinit var anchorDate: Date

    fun setTime(time: Date) {
        this.time = Date(time.time)
        refresh()
    }

    fun setListener(listener: CalendarView.CalendarListener) {
    }

    private fun resetColors() {
        // currentYear is the first year on the page; adding each cell's position gives that cell's
        // year, so today's year is marked only when it falls within the page.
        val currentYear = DateUtils.getYear(DateUtils.addYears(anchorDate, -6))
        val todayYear = DateUtils.getYear(Date())
        for (textView in monthLabels) {
            textView.setColorMode(5)
        }
        var yearOffset = 0
        for (cellLayout in monthCells) {
            cellLayout.setColorMode(1)
            if (yearOffset + currentYear == todayYear) {
                cellLayout.setColorMode(8)
            }
            yearOffset++
        }
    }

    private fun refresh() {
        resetColors()
        val startDate = DateUtils.addYears(anchorDate, -6)
        val endDate = DateUtils.addYears(anchorDate, 5)
        findViewById<TextView>(ViewIds.yearTitle).text = "${DateUtils.formatYear(startDate)} - ${DateUtils.formatYear(endDate)}"
        val selectedYear = DateUtils.getYear(time)
        val firstYear = DateUtils.getYear(startDate)
        for (i in 0..11) {
            monthLabels[i].text = (firstYear + i).toString()
            monthCells[i].setOnClickListener { onYearClick(this, firstYear, i, it) }
            if (firstYear + i == selectedYear) {
                monthLabels[i].setColorMode(0)
                monthCells[i].setColorMode(2)
            }
        }
    }

    private fun onYearClick(yearView: CalendarYearView, firstYear: Int, index: Int, v: View) {
        // Date.year counts from 1900, so a chosen 2003 is stored as 103; the month and day stay as
        // they were.
        yearView.time.year = firstYear + index - 1900
        yearView.resetColors()
        yearView.monthLabels[index].setColorMode(0)
        yearView.monthCells[index].setColorMode(2)
    }

}
