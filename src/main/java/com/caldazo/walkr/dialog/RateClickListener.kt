package com.caldazo.walkr.dialog

import android.view.View
import misc.DimenUtils

/**
 * Action 0 only calls L. Any other action opens the market page for this app's own package, then
 * calls L.
 */
class RateClickListener(private val rate: DialogRate, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                rate.L(false, false)
            }
            else -> {
                DimenUtils.openMarket(v.context, v.context.packageName)
                rate.L(false, false)
            }
        }
    }
}
