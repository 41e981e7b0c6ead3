package com.caldazo.walkr.theme

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageButton
import app.state.FloatCircleDrawable
import app.state.FloatCircleShapeDrawable
import app.state.ThemeAware
import app.state.ThemeManager
import common.DimenUtils
import com.caldazo.walkr.R
import kotlin.math.abs

/**
 * 浮动圆按钮边框
 */
class ThemeFloatCircle(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs, 0), ThemeAware {
    /**
     * -1024 means no explicit colour was set, and the theme palette is used instead. The same
     * value is used as the default in init and checked in updateBackground.
     */
    var color = -1024
        private set
    var pieIndex: Int
        private set
    private var fixedColor :Int
    var baseSize: Int = 0
        private set
    var shadowRadius = 0
        private set
    private var offsetX: Int = 0
    private var offsetY: Int = 0
    private var imageDrawable: Drawable? = null

    init {
        ThemeManager.addListener(this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ThemeFloatCircle, 0, 0)
        // Defaults to 30dp converted with the system density. For example, at density 2 this is
        // 60px. Half the drawn circle's size comes from this value.
        baseSize = ta.getDimensionPixelSize(
            0,
            DimenUtils.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, Resources.getSystem().displayMetrics)
            )
        )
        pieIndex = ta.getInteger(2, 2)
        color = ta.getColor(5, -1024)
        fixedColor = ta.getColor(6, Color.WHITE)
        shadowRadius = ta.getDimensionPixelSize(
            7,
            context.resources.getDimensionPixelOffset(R.dimen.floatSmall)
        )
        offsetX = ta.getDimensionPixelSize(8, 0)
        offsetY = ta.getDimensionPixelSize(9, 0)
        ta.recycle()
        updateBackground()
    }

    /**
     * A fixed colour other than white also becomes the shadow colour. Otherwise the shadow is
     * translucent black, darker in night mode.
     */
    val shadowColor: Int
        get() = if (fixedColor != Color.WHITE) fixedColor else {
            if (ThemeManager.isNightMode) -0x67000000 else 0x4C000000
        }

    val shadowX: Int
        get() = shadowRadius + abs(offsetX)

    val shadowY: Int
        get() = shadowRadius + abs(offsetY)

    // 返回view的高
    val shadowHeight: Int
        get() = (baseSize + shadowY) * 2

    // 返回view的宽
    val shadowWidth: Int
        get() = (baseSize + shadowX) * 2

    override fun onThemeChanged(isChanged: Boolean) {
        updateBackground()
    }

    fun createOvalDrawable(color: Int): FloatCircleShapeDrawable {
        val d = FloatCircleShapeDrawable(this, OvalShape())
        d.paint.color = color
        return d
    }

    // 修改背景
    fun updateBackground() {
        // The border layer is added first, so the state selector is drawn on top of it.
        val borderDrawable = FloatCircleDrawable(this)
        val selector = StateListDrawable()
        var bgColor = ThemeManager.getPaletteColor(pieIndex, 0)
        var accentColor = ThemeManager.getAccentColor(pieIndex, 0)
        // 指定颜色时覆盖主题颜色
        if (color != -1024) {
            bgColor = color
            accentColor = color
        }

        // StateListDrawable uses the first matching entry. A disabled button therefore shows
        // bgColor even while pressed.
        selector.addState(
            intArrayOf(-android.R.attr.state_enabled),
            createOvalDrawable(bgColor)
        )
        selector.addState(
            intArrayOf(android.R.attr.state_pressed),
            createOvalDrawable(accentColor)
        )
        // An empty state set matches every state, so it must stay last or it hides the entries
        // after it.
        selector.addState(IntArray(0), createOvalDrawable(bgColor))

        background = LayerDrawable(arrayOf(borderDrawable, selector))
        requestLayout()

    }

    /**
     * Ignores the parent's measure specs. The size depends only on baseSize and the shadow
     * extents.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(shadowWidth, shadowHeight)

    /**
     * 设置颜色
     */
    fun setColor(color: Int) {
        this.color = color
        updateBackground()
    }

    /**
     * 设置图片资源
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (imageDrawable == drawable) return
        imageDrawable = drawable
        updateBackground()
    }

    /**
     * 设置图片资源
     */
    override fun setImageResource(resId: Int) {
        val d = resources.getDrawable(resId)
        if (d == imageDrawable) return
        setImageDrawable(d)
    }
}
