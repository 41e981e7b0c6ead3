// Stand-in for the purchase check (an outside billing service) of the older game settings screen.
// It answers "not purchased"; only a test's own call may set it.
package com.caldazo.avengers.helper

import android.content.Context

object PurchaseHelper {
    private var purchased = false

    @JvmStatic
    fun isPurchased(context: Context): Boolean = purchased

    /** For tests only. */
    @JvmStatic
    fun setPurchasedForTest(value: Boolean) {
        purchased = value
    }
}
