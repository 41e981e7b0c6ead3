/*
 * Looks up one of the floating settings screen's views, or its FloatingModel extra, by a fixed
 * index each time it is invoked. Indices 0 to 15 map to specific views or to the extra. Any other
 * index, including negative ones, falls back to the leading image layout.
 */
package com.caldazo.avengers.floating.activity

import com.caldazo.avengers.R
import com.caldazo.avengers.floating.FloatingModel
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.RoundCheckView

class FloatingViewFinder<T>(private val activity: FloatingBaseActivity, private val index: Int): () -> T {

    /**
     * The cast to T is unchecked. If T does not match the index, the ClassCastException appears
     * where the result is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        return when (index) {
            3 -> activity.findViewById<ThemeTextView>(R.id.window_cache)
            4 -> activity.findViewById<ThemeTextView>(R.id.trailing_circle)
            5 -> activity.findViewById<ThemeTextView>(R.id.trailing_text)
            6 -> activity.findViewById<ThemeTextView>(R.id.trailing_swap)
            // Throws if the intent has no "floating_model" extra or the extra holds another type,
            // because the cast is to a non-null FloatingModel.
            7 -> activity.intent.getSerializableExtra("floating_model") as FloatingModel
            8 -> activity.findViewById<RoundCheckView>(R.id.trailing_cpu)
            9 -> activity.findViewById<RoundCheckView>(R.id.trailing_procs)
            10 -> activity.findViewById<RoundCheckView>(R.id.trailing_battery)
            11 -> activity.findViewById<RoundCheckView>(R.id.trailing_days)
            12 -> activity.findViewById<RoundCheckView>(R.id.trailing_defender)
            13 -> activity.findViewById<ThemeRectRelativeLayout>(R.id.lowerleft_text)
            14 -> activity.findViewById<ThemeRectRelativeLayout>(R.id.lowerleft_cpu)
            15 -> activity.findViewById<ThemeRectRelativeLayout>(R.id.lowerleft_memory)
            2 -> activity.findViewById<ThemeTextView>(R.id.leading_layout)
            0 -> activity.findViewById<RoundCheckView>(R.id.float_switch)
            1 -> activity.findViewById<ThemeRectRelativeLayout>(R.id.float_dock)
            else -> activity.findViewById<ThemeRectRelativeLayout>(R.id.leading_image)
        } as T
    }
}
