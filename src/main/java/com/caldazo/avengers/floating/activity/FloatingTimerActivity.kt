package com.caldazo.avengers.floating.activity

import android.os.Bundle
import android.view.View
import app.presenter.AppPrefs as FloatingConfig
import com.caldazo.avengers.R
import com.caldazo.avengers.app.presenter.ActionClickListener
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

class FloatingTimerActivity : FloatingBaseActivity() {

    override fun getBodyLayoutId(): Int {
        return R.layout.layout_floating_timer
    }

    override fun getWindowClass(): Class<*> {
        return floatingModel.floatingClass
    }

    /**
     * Tapping the entry restarts the timer from now. Unlike the launcher, this returns false.
     */
    override fun onEntryClicked(): Boolean {
        FloatingConfig.startTime = System.currentTimeMillis()
        return false
    }

    override fun getPreferenceKey(): String {
        return floatingModel.key
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        updateHeader()

        // Twelve items. This same array, in this order, is handed to every item's listener.
        val timerItemsId = arrayOf(
            R.id.timer_item1,
            R.id.timer_item2,
            R.id.timer_item3,
            R.id.timer_item4,
            R.id.timer_item5,
            R.id.timer_item6,
            R.id.timer_item7,
            R.id.timer_item8,
            R.id.timer_item9,
            R.id.timer_item10,
            R.id.timer_item11,
            R.id.timer_item12
        )

        // Highlight the item whose tag matches the current timer duration
        for (id in timerItemsId) {
            val timerItem = findViewById<ThemeRectRelativeLayout>(id)
            // Each tag must be a String holding an integer. Otherwise the cast or toInt throws.
            val duration = timerItem.tag as String
            if (duration.toInt() == FloatingConfig.getTimerDuration()) {
                // Only the matching item is restyled; the others keep their layout styling.
                timerItem.setColorMode(5)
                (timerItem.getChildAt(0) as ThemeTextView).setColorMode(0)
            }
        }

        // Every item gets its own listener carrying the full id array.
        for (i in timerItemsId.indices) {
            findViewById<View>(timerItemsId[i]).setOnClickListener(
                ActionClickListener(
                    6, timerItemsId, this
            )
            )
        }
        setupClickListeners()
    }
}
