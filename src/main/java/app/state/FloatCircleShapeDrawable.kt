package app.state

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

import com.caldazo.walkr.theme.ThemeFloatCircle

/**
 * Oval drawable for ThemeFloatCircle, inset from the circle's size by its shadow radius and shadow offset.
 */
class FloatCircleShapeDrawable(
    private val circle: ThemeFloatCircle,
    shape: OvalShape
) : ShapeDrawable(shape) {

    /**
     * Leaves room for the blur plus the offset in either direction, e.g. shadowRadius 8 and
     * shadowX -4 give 12.
     */
    private val paddingX: Int = circle.shadowRadius + Math.abs(circle.shadowX)
    private val paddingY: Int = circle.shadowRadius + Math.abs(circle.shadowY)

    override fun draw(canvas: Canvas) {
        val w = circle.measuredWidth
        val h = circle.measuredHeight
        // Recomputed on each draw from the measured size. The padding itself is fixed at
        // construction.
        bounds = Rect(paddingX, paddingY, w - paddingX, h - paddingY)
        super.draw(canvas)
    }
}
