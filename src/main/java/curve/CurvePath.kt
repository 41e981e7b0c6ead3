/*
 * A mutable holder with no behaviour of its own; the two paths and the measure are created once
 * and reused for every draw.
 */
package curve

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point

/**
 * The drawing state of one curve: the points in view coordinates, the view height they were laid
 * out for, the smoothed path through them, and the measured segment of it that is drawn.
 */
class CurvePath {
    var points: List<Point> = emptyList()
    /**
     * 0 until the points have been laid out for a height.
     */
    var height = 0
    val path = Path()
    val measure = PathMeasure()
    val segment = Path()
}
