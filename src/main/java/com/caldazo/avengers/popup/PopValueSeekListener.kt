/*
 * Turns SeekBar progress changes into a value for the PopValue listener; touch start and stop are
 * ignored.
 */
package com.caldazo.avengers.popup

import android.os.Build
import android.widget.SeekBar

class PopValueSeekListener(val value: PopValue) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Below API 26, progress is an offset from min, then clamped: min 10, max 50, progress 5
        // gives 15.
        val newValue = if (Build.VERSION.SDK_INT >= 26) {
            progress
        } else {
            (value.min + progress).coerceIn(value.min, value.max)
        }
        value.listener(newValue)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) { }

    override fun onStopTrackingTouch(seekBar: SeekBar) { }
}
