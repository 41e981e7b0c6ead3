package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.caldazo.walkr.R
import app.state.ThemeAware
import app.state.ThemeManager

/**
 * Generic class to control Linear Layout's background.
 */
class ThemeLinearLayout @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet?
) : LinearLayout(mContext, attrs), ThemeAware {
    /**
     * Each setter recomputes the background. During init the earlier setters run before later
     * fields are read, so those use the property defaults of 0.
     */
    var colorMode = 0
        @JvmName("assignColorMode")
        set(value) {
            field = value
            setBackgroundColor(ThemeManager.resolveColor(fixedColor, fixedNightColor, value, 0))
        }

    /** The call form of the older code for [colorMode]. */
    fun setColorMode(mode: Int) { colorMode = mode }
    var fixedColor = 0
        set(value) {
            field = value
            setBackgroundColor(ThemeManager.resolveColor(value, fixedNightColor, colorMode, 0))
        }
    var fixedNightColor = 0
        set(value) {
            field = value
            setBackgroundColor(ThemeManager.resolveColor(fixedColor, value, colorMode, 0))
        }

    init {
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ThemeLinearLayout, 0, 0)
        colorMode = typedArray.getInteger(0, 0)
        // The attribute default is -1024, while the property default before init is 0.
        fixedColor = typedArray.getColor(1, -1024)
        fixedNightColor = typedArray.getColor(2, -1024)
        typedArray.recycle()

        // 处理效果
        ThemeManager.addListener(this)
        // Applied again once all three values are final and the listener is registered.
        setBackgroundColor(ThemeManager.resolveColor(fixedColor, fixedNightColor, colorMode, 0))
    }

    override fun onThemeChanged(nightMode: Boolean) =
        setBackgroundColor(ThemeManager.resolveColor(fixedColor, fixedNightColor, colorMode, 0))

}
