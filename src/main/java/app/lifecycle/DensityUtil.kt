/*
 * Converts dp to whole pixels; the named sizes use the system display metrics and are recomputed
 * on every read.
 */
package app.lifecycle

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * Spacing sizes in pixels for the screen's density.
 */
object DensityUtil {
    /**
     * At density 2.75, 8 dp gives 22 px and 16 dp gives 44 px; fractions round to the nearest
     * pixel.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics).roundToInt()

    /** Padding around a floating clock's digits: 8 dp. */
    val basePadding: Int get() = dp(8f)

    /** A list footer's distance from the items above it: 16 dp. */
    val marginTop: Int get() = dp(16f)

    /** A sheet's gap above the navigation bar: 16 dp. */
    val DP2PX: Int get() = dp(16f)

    /** Default inner padding: 16 dp. */
    val padding: Int get() = dp(16f)

    /**
     * Uses the given context's metrics instead of the system ones.
     */
    fun dpToPx(value: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).roundToInt()
}
