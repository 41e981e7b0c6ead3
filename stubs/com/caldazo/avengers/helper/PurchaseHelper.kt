// Stand-in for the purchase check (an outside billing service) of the older game settings screen.
// It answers "not purchased".
package com.caldazo.avengers.helper

import android.content.Context

object PurchaseHelper {
    @JvmStatic
    fun isPurchased(context: Context): Boolean = false
}
