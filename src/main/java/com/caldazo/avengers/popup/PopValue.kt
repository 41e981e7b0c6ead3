/*
 * Shows a popup with a seek bar set to progress, clamped to the range min to 100, and passes
 * changes to PopValueSeekListener along with this popup.
 */
package com.caldazo.avengers.popup

import android.content.Context
import android.os.Build
import com.caldazo.avengers.R
import com.caldazo.walkr.popup.PopBase
import com.caldazo.walkr.theme.ThemeSeekBar

class PopValue(
    context: Context,
    val progress: Int,
    val min: Int = 0,
    val listener: (Int) -> Unit
) : PopBase(context) {

    val max: Int = 100

    override fun getLayoutId(): Int = R.layout.modal_value

    override fun onInflated() {
        val seekProgress: Int
        val seek = findViewById<ThemeSeekBar>(R.id.cpu_freq_max_seek)
        // coerceIn needs min to be at most 100; a larger min throws IllegalArgumentException.
        val value = progress.coerceIn(min, max)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seek.min = min
            seek.max = max
            seekProgress = value
        } else {
            // Without a settable minimum the range is shifted to start at zero
            seek.max = max - min

            // For example, with min 20 and progress 50, API 26 and later show 50 on a 20..100 bar,
            // while older versions show 30 on a 0..80 bar.
            seekProgress = (value - min).coerceIn(0, max - min)
        }
        seek.setProgress(seekProgress)
        seek.setOnSeekBarChangeListener(PopValueSeekListener(this))
    }
}
