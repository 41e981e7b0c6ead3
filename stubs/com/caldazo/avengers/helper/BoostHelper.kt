// Stand-in for the analytics event the memory boost sheet records when a boost completes (an
// outside analytics service, as stats.CleanStats is for the clean screen): it records nothing and
// sends nothing.
package com.caldazo.avengers.helper

import android.content.Context

object BoostHelper {
    @JvmStatic
    fun onBoostComplete(context: Context) {}
}
