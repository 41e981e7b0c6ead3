package util

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * Unit conversions shared by the screens (other members are added by their callers' groups).
 */
object MathUtil {

    /** [value] in the TypedValue unit [unit] (for example COMPLEX_UNIT_DIP), as whole pixels. */
    @JvmStatic
    fun toPixels(unit: Int, value: Int): Int =
        TypedValue.applyDimension(unit, value.toFloat(), Resources.getSystem().displayMetrics).roundToInt()
}
