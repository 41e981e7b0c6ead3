/*
 * Caps a ScrollView's height at a maxHeight read from its styled attributes; without that
 * attribute the height is effectively uncapped.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.caldazo.walkr.R

class MaxScrollView(context: Context, attrs: AttributeSet?) : ScrollView(
    context, attrs, 0
) {
    private var maxHeight: Int

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When the parent offers more than maxHeight, the spec becomes AT_MOST maxHeight; 2000
        // offered with a 600 cap measures at most 600.
        super.onMeasure(
            widthMeasureSpec, if (MeasureSpec.getSize(heightMeasureSpec) > maxHeight) MeasureSpec.makeMeasureSpec(
                maxHeight, MeasureSpec.AT_MOST
            ) else heightMeasureSpec
        )
    }

    init {
        maxHeight = Int.Companion.MAX_VALUE
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxScrollView, 0, 0)
        // Reads index 0 of the MaxScrollView styleable; when unset, Int.MAX_VALUE is kept.
        maxHeight = a.getDimensionPixelSize(0, Int.Companion.MAX_VALUE)
        a.recycle()
    }
}
