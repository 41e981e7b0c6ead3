/*
 * Builds the list for the clock and stopwatch floating windows. There are two titled sections,
 * each with a flip entry and a digital entry, followed by one trailing spacer, and the whole list
 * is handed to the adapter at the end. Each entry's ItemType is CLOCK_FLIP, CLOCK_DIGITAL,
 * TIMER_FLIP or TIMER_DIGITAL rather than the generic MODEL. Unlike the other floating list, these
 * entries carry no row dividers between them. The class is open, so subclasses may override
 * afterSetup or createAdapter.
 */
package com.caldazo.avengers.floating

import android.util.TypedValue
import com.caldazo.avengers.R
import com.caldazo.avengers.floating.window.FloatingClockDigital
import com.caldazo.avengers.floating.window.FloatingClockFlip
import com.caldazo.avengers.floating.window.FloatingTimerDigital
import com.caldazo.avengers.floating.window.FloatingTimerFlip
import com.caldazo.walkr.base.BaseListFragment
import app.presenter.AppPrefs
import divider.DividerItem
import app.model.Model
import app.presenter.ItemType
import app.presenter.PresenterFactory
import app.util.ViewUtils

open class FloatingClockFragment : BaseListFragment() {
    override fun createAdapter(): PresenterFactory = PresenterFactory(0)

    override fun afterSetup() {
        val items = ArrayList<Model>()

        items.add(Model(ItemType.TITLE, getString(R.string.menu_clock)))
        // The flip clock and flip timer share the float_flip_clock drawable, and the digital
        // variants share float_digital_clock. Only the key, window class and strings tell them
        // apart.
        items.add(Model(
                ItemType.CLOCK_FLIP,
                FloatingModel("key_floating_clock_flip", FloatingClockFlip::class.java, R.drawable.float_flip_clock, getString(R.string.floatwindow_clock_flipper_title), getString(R.string.floatwindow_clock_flipper_summary)),
        ))
        items.add(Model(
                ItemType.CLOCK_DIGITAL,
                FloatingModel("key_floating_clock_digital", FloatingClockDigital::class.java, R.drawable.float_digital_clock, getString(R.string.floatwindow_clock_digital_title), getString(R.string.floatwindow_clock_digital_summary)),
        ))

        // Stopwatch section, built the same way as the clock section but with timer window classes
        // and keys.
        items.add(Model(ItemType.TITLE, getString(R.string.menu_stopwatch)))
        items.add(Model(
                ItemType.TIMER_FLIP,
                FloatingModel("key_floating_timer_flip", FloatingTimerFlip::class.java, R.drawable.float_flip_clock, getString(R.string.floatwindow_timer_flipper_title), getString(R.string.floatwindow_timer_flipper_summary)),
        ))
        items.add(Model(
                ItemType.TIMER_DIGITAL,
                FloatingModel("key_floating_timer_digital", FloatingTimerDigital::class.java, R.drawable.float_digital_clock, getString(R.string.floatwindow_timer_digital_title), getString(R.string.floatwindow_timer_digital_summary)),
        ))

        // The package name comes from AppPrefs.context() rather than the fragment.
        // "com.example.marvel" gets 120dp of trailing space and every other package gets 30dp.
        val spacing = if (AppPrefs.context().packageName == "com.example.marvel") ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 120f) else ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
        items.add(Model(ItemType.DIVIDER, DividerItem(spacing)))

        // Assigned once, after all items are in place.
        getAdapter().items = items
    }
}
