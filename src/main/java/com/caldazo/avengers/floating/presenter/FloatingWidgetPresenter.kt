/*
 * Binds floating widgets on top of the base FloatingModel row; type is fixed at 0, so every
 * variant runs that path through super.bind. Variant 0 shows a digital clock string, 2 a grid of
 * app entries and 3 a timer text. Any other variant shows a flip clock (1) or a flip timer, sized
 * from the configured floating size. createIntent maps the same variants to clock, assistant or
 * timer screens and passes the model to all but the assistant. updateAppIcon keeps an entry's icon
 * and its add/check button matched between this row and the FloatingHomeEntry window.
 */
package com.caldazo.avengers.floating.presenter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import animation2.FloatingManager
import animation2.FloatingTipViewModel
import app.callbacks.FloatingSizes
import app.locale.DateUtils
import app.locale.LocaleUtils
import app.lifecycle.DensityUtil
import app.model.Model
import app.presenter.AppPrefs
import com.caldazo.avengers.R
import com.caldazo.avengers.app.presenter.ActionClickListener
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.avengers.floating.activity.FloatingAssistantActivity
import com.caldazo.avengers.floating.activity.FloatingClockActivity
import com.caldazo.avengers.floating.activity.FloatingTimerActivity
import com.caldazo.avengers.floating.view.FlipClockView
import com.caldazo.avengers.floating.window.FloatingHomeEntry
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import java.text.SimpleDateFormat
import java.util.Date

class FloatingWidgetPresenter(val variant: Int) : FloatingItemPresenter(0) {

    override fun bind(model: Model?) {
        when (variant) {
            0 -> { // Digital clock
                super.bind(model)
                // The time is formatted once here, at bind time, in the current locale.
                rootView.findViewById<ThemeTextView>(R.id.clock_widget).text =
                    SimpleDateFormat("HH:mm:ss", LocaleUtils.currentLocale).format(Date())
            }
            2 -> { // App entries
                super.bind(model)
                val tip = pContext.getViewModel(FloatingTipViewModel::class.java)
                // entry5 is not in the list, so the ItemObserver indices run 0..7 and index 4
                // belongs to entry6.
                listOf(tip.entry1, tip.entry2, tip.entry3, tip.entry4, tip.entry6, tip.entry7, tip.entry8, tip.entry9)
                    .forEachIndexed { index, liveData ->
                        observe(liveData, ItemObserver(this, index))
                    }
                listOf(
                    R.id.app_1, R.id.app_2,
                    R.id.app_3, R.id.app_4,
                    R.id.app_5, R.id.app_6,
                    R.id.app_7, R.id.app_8
                ).forEach { rootView.findViewById<View>(it).setOnClickListener(ActionClickListener(7, this, tip)) }
            }
            3 -> { // Timer text
                super.bind(model)
                rootView.findViewById<ThemeTextView>(R.id.clock_widget).text =
                    DateUtils.formatDuration(AppPrefs.getTimerDuration() * 60 * 1000L)
            }
            else -> { // Flip clock (1) or flip timer
                super.bind(model)
                val flipView = rootView.findViewById<FlipClockView>(R.id.flip_clock)
                val bottomRelative = rootView.findViewById<ThemeRectRelativeLayout>(R.id.bottom_relative)
                val paddingDef = DensityUtil.padding
                // Resize
                val width = FloatingSizes.getSizePx(flipView.clockWidth, "floating_size_normal")
                // The radius and the side margins scale with width. For example, a width of 270
                // gives a radius of 2 * 270 / 9 = 60 plus the default padding, and side margins of
                // 270 / 6 = 45 plus the padding.
                bottomRelative.setRadius((2 * width / 9).toInt() + paddingDef)
                val flipParams = flipView.layoutParams as RelativeLayout.LayoutParams
                flipParams.leftMargin = paddingDef + (width / 6).toInt()
                flipParams.rightMargin = flipParams.leftMargin
                flipView.layoutParams = flipParams
                flipView.setShowAnimation(false)
                flipView.showSecond = true
                flipView.setTextSize("floating_size_normal")
                // Variant 1 follows the 24-hour clock setting. The other variants instead take the
                // timer duration and start time from AppPrefs and refresh the displayed time from
                // them.
                if (variant == 1) {
                    flipView.show24h = AppPrefs.isClock24h()
                } else {
                    flipView.intervalMinutes = AppPrefs.getTimerDuration()
                    flipView.startTime = AppPrefs.startTime
                    flipView.updateTime()
                }
                // The layout is recomputed only after the mode-specific fields are set; the
                // colours and the digit reset follow it.
                flipView.updateLayout()
                bottomRelative.fixedColor = 0x4C000000
                // -0x1 and -0x1000000 are the signed Int forms of 0xFFFFFFFF and 0xFF000000,
                // because those hex values are too large for a positive Int literal.
                flipView.fontColor = -0x1
                flipView.maskColor = -0x1000000
                flipView.resetDigits()
            }
        }
    }

    override fun createIntent(): Intent {
        return when (variant) {
            // Variants 0 and 1 both open the clock screen, and the nullable cast lets a null model
            // through.
            0, 1 -> {
                val intent = Intent(pContext.context, FloatingClockActivity::class.java)
                intent.putExtra("floating_model", this.data as FloatingModel?)
                intent
            }
            2 -> {
                Intent(pContext.context, FloatingAssistantActivity::class.java)
            }
            else -> {
                val intent = Intent(pContext.context, FloatingTimerActivity::class.java)
                intent.putExtra("floating_model", this.data as FloatingModel?)
                intent
            }
        }
    }

    /**
     * A resId of 0 puts the add icon on the button, and any other value puts the check icon there.
     * In the window, the safe call skips the icon if the view is not found.
     */
    fun updateAppIcon(entry: Int, iconId: Int, iconBtnId: Int) {
        val resId = AppPrefs.getEntryIconRes(pContext.context, entry)
        // When no content view is returned, only this row is updated.
        val windowView = FloatingManager.getContentView(FloatingHomeEntry::class.java)
        if (windowView != null) {
            windowView.findViewById<ThemeIcon>(iconId)?.imageResId = resId
        }
        rootView.findViewById<ThemeIcon>(iconId).setImageResId(resId)
        if (resId == 0) {
            rootView.findViewById<ThemeIcon>(iconBtnId).setImageResId(R.drawable.ic_add)
        } else {
            rootView.findViewById<ThemeIcon>(iconBtnId).setImageResId(R.drawable.ic_check)
        }
    }
}
