package com.caldazo.walkr.dialog

import android.view.View
import common.DimenUtils

/**
 * Action 0 only dismisses. Any other action opens the market page for this app's own package, then
 * dismisses.
 */
class RateClickListener(private val rate: DialogRate, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                rate.dismiss()
            }
            else -> {
                DimenUtils.openMarket(v.context, v.context.packageName)
                rate.dismiss()
            }
        }
    }
}
