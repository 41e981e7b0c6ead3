/*
 * A plain holder: paint, values and path are fixed for its lifetime, and max and min start at 0
 * until they are set.
 */
package curve

import android.graphics.Paint

/**
 * One series of MulCurveView: its stroke paint, its window of values, the range of those values and
 * the path drawn for them.
 */
class CurveSeries(val paint: Paint, val values: ArrayList<Float>, val path: CurvePath) {
    var max = 0f
    var min = 0f
}
