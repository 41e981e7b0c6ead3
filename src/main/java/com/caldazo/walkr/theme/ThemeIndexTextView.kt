package com.caldazo.walkr.theme

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import app.state.ThemeManager
import com.caldazo.walkr.R

/**
 * 首字符与其余文字分开着色的文本
 */
class ThemeIndexTextView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private var indexTextSize = 0f
    private val firstView: ThemeTextView = ThemeTextView(context, null)
    private val secondView: ThemeTextView = ThemeTextView(context, null)

    /**
     * Empty or one-character text leaves both child views unchanged. Only longer text is split
     * into the first character and the rest.
     */
    var text = ""
        set(value) {
            field = value
            if (text.length > 1) {
                firstView.text = text.substring(0, 1)
                secondView.text = text.substring(1)
            }
        }

    init {
        orientation = HORIZONTAL
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeIndexTextView)
        text = typedArray.getString(2) ?: ""
        indexTextSize = typedArray.getDimension(
            1,
            context.resources.getDimension(R.dimen.textLarge)
        )
        val fixedColor = typedArray.getColor(0, -1024)
        typedArray.recycle()
        firstView.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexTextSize)
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexTextSize)
        // The first character uses the fixed colour if given, otherwise palette mode 2. The rest
        // always uses mode 5.
        if (fixedColor != -1024) {
            firstView.fixedColor = fixedColor
        } else {
            firstView.colorMode = 2
        }
        secondView.colorMode = 5
        // Unlike the setter, this also splits one-character text, leaving the second view empty.
        if (text.isNotEmpty()) {
            firstView.text = text.substring(0, 1)
            secondView.text = text.substring(1)
        }
        addView(firstView)
        addView(secondView)
    }

    fun setFont(font: String) {
        firstView.typeface = ThemeManager.getTypeface(font)
        secondView.typeface = ThemeManager.getTypeface(font)
    }

    fun setIndexTextSize(size: Float) {
        indexTextSize = size
        firstView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setText(text: Int) {
        this.text = resources.getString(text)
    }

}
