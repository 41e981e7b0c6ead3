/*
 * A shape that fills a fixed rounded-rect path with its own shadow paint. The path is built once
 * from the given rect and corner radii.
 */
package app.state

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.shapes.Shape

class RoundRectShadowShape(
    radii: FloatArray,
    rect: RectF,
    shadowRadius: Int,
    shadowColor: Int
) : Shape() {

    private val path = Path()
    private val paint: Paint

    init {
        val p = Paint()
        p.color = p.color
        p.setShadowLayer(shadowRadius.toFloat(), 0f, 0f, shadowColor)
        paint = p
        path.addRoundRect(rect, radii, Path.Direction.CCW)
    }

    override fun draw(canvas: Canvas, paint: Paint) {
        // This draws with the paint made at construction, not the one passed in, so the shadow
        // layer is always applied.
        canvas.drawPath(path, this.paint)
    }
}
