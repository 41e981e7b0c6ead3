/*
 * Reports the swatch index to the popup's listener first, then fades the popup out.
 */
package com.caldazo.walkr.popup

import android.view.View

/** A swatch of a PopThemeColor: hands its theme colour index to the popup's listener and closes it. */
class ColorClickListener(private val pop: PopThemeColor, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        pop.getListener().onColorPicked(index)
        pop.dismiss()
    }
}
