/*
 * A radio indicator made of one ThemeIcon sized to R.dimen.radio_size. setCheck swaps the drawable
 * and colorMode between the checked and unchecked pairs.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeIcon

class RadioView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val icon = ThemeIcon(context, null)
    private var checked: Boolean = false

    init {
        icon.imageResId = R.drawable.ic_radio_unchecked
        // This matches the unchecked pair used in setCheck, so the initial look agrees with
        // checked = false.
        icon.colorMode = 5
        val size = context.resources.getDimensionPixelSize(R.dimen.radio_size)
        addView(icon,
            LayoutParams(size, size))
    }

    fun setCheck(check: Boolean) {
        // An unchanged state returns early, so the icon is not reassigned.
        if (checked == check) return
        checked = check
        if (checked) {
            icon.imageResId = R.drawable.ic_radio_checked
            icon.colorMode = 2
        } else {
            icon.imageResId = R.drawable.ic_radio_unchecked
            icon.colorMode = 5
        }
    }
}
