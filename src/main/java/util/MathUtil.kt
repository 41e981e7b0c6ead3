/*
 * Each pixel conversion here ends in one TypedValue.applyDimension call on the system display
 * metrics, rounded with roundToInt, so every variant gives the same result for the same unit and
 * value. The other helpers start a settings screen, build a widget preference key and append a
 * suffix to a number.
 */
package util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * Unit conversions shared by the screens.
 */
object MathUtil {

    /** [value] in the TypedValue unit [unit] (for example COMPLEX_UNIT_DIP), as whole pixels. */
    @JvmStatic
    fun toPixels(unit: Int, value: Int): Int =
        TypedValue.applyDimension(unit, value.toFloat(), Resources.getSystem().displayMetrics).roundToInt()

    /** Opens the screen of [action] (a settings action) with the intent [flags]; a missing screen does nothing. */
    @JvmStatic
    fun startAction(flags: Int, context: Context, action: String) {
        // Any exception, such as ActivityNotFoundException when no screen handles the action, is
        // printed and dropped. From a context that is not an activity, flags must include
        // FLAG_ACTIVITY_NEW_TASK for the start to work.
        try {
            context.startActivity(android.content.Intent(action).setFlags(flags))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ——— used by the widget configuration screens (wconfig) ———
    /** [value] in the TypedValue unit [unit], as whole pixels. */
    @JvmStatic
    fun dimension(unit: Int, value: Float): Int =
        TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics).roundToInt()

    /**
     * Int values are widened to Float first, and roundToInt rounds halves up: 3 dp at density 1.5
     * is 4.5 and gives 5.
     */
    @JvmStatic
    fun dimension(unit: Int, value: Int): Int = dimension(unit, value.toFloat())

    @JvmStatic
    fun dimensionToPx(unit: Int, value: Float): Int = dimension(unit, value)

    @JvmStatic
    fun dimensionToPx(unit: Int, value: Int): Int = dimension(unit, value.toFloat())

    @JvmStatic
    fun dimensionToPxInt(unit: Int, value: Int): Int = dimension(unit, value.toFloat())

    @JvmStatic
    fun dp(unit: Int, value: Int): Int = dimension(unit, value.toFloat())

    @JvmStatic
    fun dimenPx(unit: Int, value: Int): Int = dimension(unit, value.toFloat())

    /** The preference key of a widget setting: [prefix] followed by the widget id. */
    @JvmStatic
    fun buildPrefKey(appWidgetId: Int, prefix: String, name: String): String = prefix + appWidgetId

    /** [value] followed by [suffix], e.g. 42 and "%" give "42%". */
    @JvmStatic
    fun concat(value: Int, suffix: String): String = value.toString() + suffix

    @JvmStatic
    fun formatWithSuffix(value: Int, suffix: String): String = concat(value, suffix)

    @JvmStatic
    fun withSuffix(value: Int, suffix: String): String = concat(value, suffix)
}
