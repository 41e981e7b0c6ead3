/*
 * Gathers stateless helpers for unit conversion to whole pixels, layout inflation, string joining
 * and one-line SharedPreferences writes. Conversions all go through TypedValue.applyDimension with
 * the system display metrics and round to the nearest int. The results therefore follow the device
 * screen rather than any Context's own configuration.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import kotlin.math.roundToInt

object ViewUtils {
    /**
     * Shifts from by inMin, multiplies by scale and adds outMin. For example, from 15, inMin 10,
     * scale 2 and outMin 100 give 110.
     */
    @JvmStatic
    fun mapRange(from: Float, inMin: Float, scale: Float, outMin: Float): Float =
        (from - inMin) * scale + outMin

    @JvmStatic
    fun toPixelSize(type: Int, value: Int): Int = toPixelSize(type, value.toFloat())

    /**
     * With COMPLEX_UNIT_DIP at density 2.0, a value of 8 gives 16 pixels, and 0.75 gives 1.5,
     * which rounds to 2.
     */
    @JvmStatic
    fun toPixelSize(type: Int, value: Float): Int =
        TypedValue.applyDimension(
            type,
            value,
            Resources.getSystem().displayMetrics
        ).roundToInt()

    /**
     * With a non-null parent, the inflated layout is attached to it and the parent itself is
     * returned, not the new view. With null, the new root view is returned.
     */
    @JvmStatic
    fun inflateNamedView(
        context: Context,
        @LayoutRes layout: Int,
        parent: ViewGroup?,
        tag: String
    ): View =
        LayoutInflater.from(context).inflate(layout, parent)

    /**
     * The context comes from parent, but the layout is attached to root only when root is non-null
     * and attachToRoot is true.
     */
    @JvmStatic
    fun inflate(
        parent: ViewGroup,
        @LayoutRes layout: Int,
        root: ViewGroup?,
        attachToRoot: Boolean,
        tag: String
    ): View =
        LayoutInflater.from(parent.context).inflate(layout, root, attachToRoot)

    /**
     * The value goes after the prefix, so 3 with item_ gives item_3.
     */
    @JvmStatic
    fun appendInt(value: Int, prefix: String): String =
        prefix + value

    @JvmStatic
    fun concat(prefix: String, description: String): String =
        prefix + description

    /**
     * Same rounding conversion as toPixelSize, and the whole-pixel result becomes the layout's
     * radius.
     */
    @JvmStatic
    fun setRadiusDp(type: Int, value: Float, parent: ThemeRectRelativeLayout) =
        parent.setRadius(
            TypedValue.applyDimension(
                type,
                value,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        )

    /** The same with a whole number of units, as the floating windows give the radii. */
    @JvmStatic
    fun setRadiusDp(type: Int, value: Int, parent: ThemeRectRelativeLayout) = setRadiusDp(type, value.toFloat(), parent)

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following read sees the new value. No success or failure is reported.
     */
    @JvmStatic
    fun putIntPref(pref: SharedPreferences, key: String, value: Int) {
        val editor = pref.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * Passing null removes the key, as SharedPreferences.Editor.putString defines.
     */
    @JvmStatic
    fun putStringPref(pref: SharedPreferences, key: String, value: String?) {
        val editor = pref.edit()
        editor.putString(key, value)
        editor.apply()
    }

    @JvmStatic
    fun putBooleanPref(pref: SharedPreferences, key: String, value: Boolean) {
        val editor = pref.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    // Fails with a ClassCastException unless the value is null
    @JvmStatic
    fun checkNull(any: Any?) {
        if (any != null) {
            throw ClassCastException()
        }
    }
}
