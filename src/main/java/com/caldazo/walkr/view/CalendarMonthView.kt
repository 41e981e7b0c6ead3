/*
 * Shows twelve month cells under a year title and lets a click pick a month. setTime copies the
 * date and calls refresh, which recolors every cell through resetColors and then marks the
 * selected month's cell. onMonthClick later replaces the shared time and repeats the same coloring
 * for the clicked cell. The cell and label lists must be filled in month order before setTime
 * runs.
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
class CalendarMonthView protected constructor() : RelativeLayout(null) {

    var monthBegin = 0

    private lateinit var time: Date
    private lateinit var textViews: ArrayList<ThemeTextView>
    private lateinit var cellLayouts: ArrayList<ThemeRectRelativeLayout>




    fun setTime(time: Date) {
        // Copied because onMonthClick changes time through its setters, which would otherwise
        // change the caller's Date.
        this.time = Date(time.time)
        refresh()
    }

    fun setListener(listener: CalendarView.CalendarListener) {
    }

    private fun resetColors() {
        val isTodayOnMonth = DateUtils.isSameYear(Date(), time)
        val monthIndex = DateUtils.getMonthIndex(Date(), monthBegin)
        for (textView in textViews) {
            textView.setColorMode(5)
        }
        for (cellLayout in cellLayouts) {
            cellLayout.setColorMode(1)
        }
        // mark the current month
        if (isTodayOnMonth) {
            cellLayouts[monthIndex].setColorMode(8)
        }
    }

    private fun refresh() {
        resetColors()
        findViewById<TextView>(ViewIds.yearTitle).text = DateUtils.formatYear(time)
        val selectedIndex = DateUtils.getMonthIndex(time, monthBegin)
        for (i in 0..11) {
            cellLayouts[i].setOnClickListener { onMonthClick(this, i, it) }
            if (i == selectedIndex) {
                textViews[i].setColorMode(0)
                cellLayouts[i].setColorMode(2)
            }
        }
    }

    private fun onMonthClick(monthView: CalendarMonthView, index: Int, v: View) {
        // Day 1 is set before the month so that a late day cannot roll over; a 31st moved into a
        // 30-day month would land in the following month.
        monthView.time.date = 1
        monthView.time.month = index
        // The picked year and month are turned into a new Date through getMonthBeginDate with
        // monthBegin, replacing the Date that was just edited.
        monthView.time = DateUtils.getMonthBeginDate(DateUtils.getYear(monthView.time), DateUtils.getMonth(monthView.time), monthView.monthBegin)
        monthView.resetColors()
        monthView.textViews[index].setColorMode(0)
        monthView.cellLayouts[index].setColorMode(2)
    }

}
