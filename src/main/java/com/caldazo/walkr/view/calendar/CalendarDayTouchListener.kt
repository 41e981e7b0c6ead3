/*
 * Turns raw touches on a CalendarDayView into taps on its drawn regions. On a press it records in
 * pressedRect which region the finger landed on. It checks the navigation rects first, then the
 * hour area, the negative and positive rects, and finally the day cells. On release it acts only
 * if the finger is still inside that same region, so sliding off a region cancels the tap.
 * Navigation and cell taps are launched as coroutines on the hosting activity's lifecycleScope,
 * while the hour and negative regions act directly on objects reached through the view's
 * listeners.
 */
package com.caldazo.walkr.view.calendar

import android.content.Context
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.callback.CallbackHolder
import com.caldazo.walkr.base.ThemeActivity
import com.caldazo.walkr.sheet.SheetCalendar
import com.caldazo.walkr.view.TimeSelectorView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import picker.PickerData

/**
 * pressedRect is held in an ObjectRef passed in from outside, so the region picked on ACTION_DOWN
 * survives until the matching ACTION_UP.
 */
class CalendarDayTouchListener(private val pressedRect: Ref.ObjectRef<RectF>, private val dayView: CalendarDayView, private val context: Context) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        var rectF: RectF?
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Reset to an empty rectangle first, so a press outside every region cannot match a
            // region remembered from an earlier gesture.
            pressedRect.element = RectF()
            if (dayView.prevButtonRect.contains(event.x, event.y)) {
                pressedRect.element = dayView.prevButtonRect
            } else if (dayView.monthLabelRect.contains(event.x, event.y)) {
                pressedRect.element = dayView.monthLabelRect
            } else if (dayView.nextArrowRect.contains(event.x, event.y)) {
                pressedRect.element = dayView.nextArrowRect
            } else if (dayView.nextButtonRect.contains(event.x, event.y)) {
                pressedRect.element = dayView.nextButtonRect
            } else if (dayView.hourRect.contains(event.x, event.y) && dayView.showHour && !dayView.weekSelect) {
                pressedRect.element = dayView.hourRect
            } else if (dayView.negativeRect.contains(event.x, event.y)) {
                pressedRect.element = dayView.negativeRect
            } else if (dayView.positiveRect.contains(event.x, event.y)) {
                pressedRect.element = dayView.positiveRect
            } else {
                // In week mode the before and after range lists are scanned in turn, and rectList
                // is scanned after them. Each scan stops at its first hit, but a later list's hit
                // overwrites an earlier one, so a point inside both an after rect and a day cell
                // records the day cell.
                if (dayView.weekSelect) {
                    for (rectF2 in dayView.rectBeforeList) {
                        if (rectF2.contains(event.x, event.y)) {
                            pressedRect.element = rectF2
                            break
                        }
                    }
                    val it = dayView.rectAfterList.iterator()
                    while (true) {
                        if (!it.hasNext()) {
                            break
                        }
                        val rectF3 = it.next()
                        if (rectF3.contains(event.x, event.y)) {
                            pressedRect.element = rectF3
                            break
                        }
                    }
                }
                // Finds the first day cell containing the point. rectF stays null when none does,
                // so an earlier week-range hit is kept.
                val it2 = dayView.rectList.iterator()
                while (true) {
                    if (it2.hasNext()) {
                        rectF = it2.next()
                        if (rectF.contains(event.x, event.y)) {
                            break
                        }
                    } else {
                        rectF = null
                        break
                    }
                }
                val value = rectF
                if (value != null) {
                    pressedRect.element = value
                }
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            // The view's context must be a ThemeActivity; any other context makes this cast throw
            // on every release.
            val scope = (context as ThemeActivity).lifecycleScope
            // RectF equality compares coordinates, so the release must fall inside a region whose
            // bounds equal the one recorded on press.
            if (dayView.prevButtonRect.contains(event.x, event.y) && pressedRect.element == dayView.prevButtonRect) {
                scope.launch { dayView.onPrevButtonTap() }
            } else if (dayView.monthLabelRect.contains(event.x, event.y) && pressedRect.element == dayView.monthLabelRect) {
                scope.launch { dayView.onMonthLabelTap() }
            } else if (dayView.nextArrowRect.contains(event.x, event.y) && pressedRect.element == dayView.nextArrowRect) {
                scope.launch { dayView.onNextArrowTap() }
            } else if (dayView.nextButtonRect.contains(event.x, event.y) && pressedRect.element == dayView.nextButtonRect) {
                scope.launch { dayView.onNextButtonTap() }
            } else {
                // Shows the time picker panel with its selector preset to the view's date, both
                // reached by casting hmListener to PickerData.
                if (dayView.hourRect.contains(event.x, event.y) && pressedRect.element == dayView.hourRect && dayView.showHour && !dayView.weekSelect) {
                    val function2 = dayView.hmListener
                    if (function2 != null) {
                        ((function2 as PickerData).selector as TimeSelectorView).setSelectTime(dayView.date)
                        ((function2 as PickerData).panel as View).visibility = View.VISIBLE
                    }
                } else if (dayView.negativeRect.contains(event.x, event.y) && pressedRect.element == dayView.negativeRect) {
                    // The negative region dismisses the SheetCalendar held as the listener's
                    // CallbackHolder target; nothing happens if listener is null.
                    val function22 = dayView.listener
                    if (function22 != null) {
                        ((function22 as CallbackHolder).target as SheetCalendar).dismiss()
                    }
                } else if (dayView.positiveRect.contains(event.x, event.y) && pressedRect.element == dayView.positiveRect) {
                    val function23 = dayView.listener
                    if (function23 != null) {
                        (function23 as CallbackHolder).target as SheetCalendar
                        throw NullPointerException()
                    }
                } else {
                    // Each range list launches at most one handler, stopping at the first rect
                    // that matches both the release point and the pressed region.
                    if (dayView.weekSelect) {
                        for (rectF4 in dayView.rectBeforeList) {
                            if (rectF4.contains(event.x, event.y) && pressedRect.element == rectF4) {
                                scope.launch { dayView.onRangeBeforeTap() }
                                break
                            }
                        }
                        val it4 = dayView.rectAfterList.iterator()
                        while (true) {
                            if (!it4.hasNext()) {
                                break
                            }
                            val rectF5 = it4.next()
                            if (rectF5.contains(event.x, event.y) && pressedRect.element == rectF5) {
                                scope.launch { dayView.onRangeAfterTap() }
                                break
                            }
                        }
                    }
                    // The index passed to onRectTap is the cell's position in rectList.
                    for ((index, rectF6) in dayView.rectList.withIndex()) {
                        if (rectF6.contains(event.x, event.y) && pressedRect.element == rectF6) {
                            scope.launch { dayView.onRectTap(index) }
                            break
                        }
                    }
                }
            }
        }
        // performClick runs for every event, not only for a completed tap. Returning true consumes
        // the whole gesture; returning false on ACTION_DOWN would stop the view from receiving the
        // ACTION_UP that follows.
        dayView.performClick()
        return true
    }
}
