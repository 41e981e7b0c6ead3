/*
 * A rounded theme rectangle that, after its attributes are read, uses a 24 dp corner radius and
 * holds a RelativeLayout child inset 8 dp on every side, exposed as container for callers to fill.
 */
package com.caldazo.walkr.view.tab

import common.DimenUtils
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.caldazo.walkr.theme.ThemeFloatRect

class HomeTabGrayLayout(context: Context, attrs: AttributeSet?) : ThemeFloatRect(context, attrs) {

    /**
     * Set only in readAttributes, so any access before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var container: RelativeLayout

    override fun readAttributes(context: Context, attributeSet: AttributeSet?) {
        super.readAttributes(context, attributeSet)
        // Dimensions use the system display metrics, not the context's, so on a density 2.0 screen
        // the radius is 48 px before rounding.
        cornerRadius = DimenUtils.roundToPixels(
            TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    Resources.getSystem().displayMetrics
            )
        )

        container = RelativeLayout(context)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The 8 dp margin is 16 px at density 2.0; the container spans the width less both margins
        // and wraps its height.
        val margin = DimenUtils.roundToPixels(
            TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    Resources.getSystem().displayMetrics
            )
        )
        layoutParams.setMargins(margin, margin, margin, margin)
        addView(container, layoutParams)
    }
}
