/*
 * Only forwards to MathUtil.toPixels, so both give the same rounded pixels.
 */
package util

/**
 * The older screens' name for [MathUtil.toPixels]: [value] in the TypedValue unit [unit] (for
 * example COMPLEX_UNIT_DIP), as whole pixels.
 */
object DimensionUtils {
    @JvmStatic
    fun applyDimension(unit: Int, value: Int): Int = MathUtil.toPixels(unit, value)
}
