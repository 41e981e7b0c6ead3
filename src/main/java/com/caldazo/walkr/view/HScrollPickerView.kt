/*
 * Extends WRecyclerView, keeps the constructor context in pContext, and defers its layout to the
 * superclass.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet

class HScrollPickerView(context: Context, attrs: AttributeSet?) : WRecyclerView(
    context, attrs
) {
    private lateinit var pContext: Context

    init {
        pContext = context
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (width > 0) {
            // pContext 在 init 中赋值
            pContext
        }
    }
}
