// Stand-in for the "pro" purchase check (an outside billing service) of the older settings screen.
// It answers "not pro"; only a test's own call may set it.
package com.caldazo.avengers.helper

import android.content.Context

object ProHelper {
    private var pro = false

    @JvmStatic
    fun isPro(context: Context): Boolean = pro

    /** For tests only. */
    @JvmStatic
    fun setProForTest(value: Boolean) {
        pro = value
    }
}
