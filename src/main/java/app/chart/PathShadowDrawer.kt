/*
 * Draws a chart line from the path a caller has set on pathMeasure, a filled shadow beneath it,
 * and optional circles at the stored points.
 */
package app.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.RectF

class PathShadowDrawer {
    val pathMeasure = PathMeasure()
    val linePath = Path()
    val shadowPath = Path()

    var points: ArrayList<Point>? = null
    var pointCount = 0
    var currentIndex = 0

    fun drawPoints(canvas: Canvas, paint: Paint, radius: Int) {
        points?.let {
            for (p in it) {
                canvas.drawCircle(p.x.toFloat(), p.y.toFloat(), radius.toFloat(), paint)
            }
        }
    }

    fun drawLineWithShadow(canvas: Canvas, paintLine: Paint, paintShadow: Paint, rect: RectF) {
        if (points == null) return

        // Cleared so getSegment appends only this frame's segment; the full length copies the
        // whole measured path, starting with a moveTo.
        linePath.reset()

        // 绘制线
        if (pathMeasure.getSegment(0f, pathMeasure.length, linePath, true)) {
            canvas.drawPath(linePath, paintLine)

            // 绘制阴影
            points?.last()?.let {
                linePath.lineTo(it.x.toFloat(), rect.top + rect.height())
                linePath.lineTo(points!![0].x.toFloat(), rect.top + rect.height())
                linePath.close()
                canvas.drawPath(linePath, paintShadow)
            }
        }
    }
}
