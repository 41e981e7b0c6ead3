// Stand-in for the "pro" purchase check (an outside billing service) of the older settings screen.
// It answers "not pro".
package com.caldazo.avengers.helper

import android.content.Context

object ProHelper {
    @JvmStatic
    fun isPro(context: Context): Boolean = false
}
