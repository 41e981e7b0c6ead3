/*
 * Sets a FloatingRamUsage's text to the percent of RAM in use, computed from total and available
 * RAM. The font shrinks or grows back only when the value crosses the three-digit boundary.
 */
package com.caldazo.avengers.floating.window

import android.util.TypedValue
import com.caldazo.avengers.manager.AppManager

fun FloatingRamUsage.updateFloatingRamUsage() {
    val totalRam = AppManager.totalRam()
    // A total of zero or less skips the update, so the previous text stays.
    if (totalRam > 0) {
        // Total 8000 with 2000 available gives 6000 / 8000 * 100 = 75, truncated by toInt.
        val usage = ((totalRam - AppManager.availableRam()) / totalRam.toFloat() * 100).toInt()
        val content = usage.toString()
        // Shrink the text for three-digit values so it still fits
        if (content.length >= 3 && contentView.text.length < 3) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else if (content.length < 3 && contentView.text.length >= 3) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        }
        contentView.text = content
    }
}
