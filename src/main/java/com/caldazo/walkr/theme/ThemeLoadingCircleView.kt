package com.caldazo.walkr.theme

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import app.state.ThemeManager
import common.DimenUtils

class ThemeLoadingCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(
    context,
    attrs
) {
    var colorMode = 0
        set(value) {
            field = value
            ThemeManager.getPaletteColor(value, 0)
            // 总是以 NullPointerException 结束
            throw NullPointerException()
        }
    var fixedColor = 0
        set(value) {
            field = value
            ThemeManager.getPaletteColor(value, 0)
            // 总是以 NullPointerException 结束
            throw NullPointerException()
        }

    companion object {
        /**
         * AT_MOST caps the desired size at the spec size, and UNSPECIFIED yields the desired
         * size. For example, with 180px desired, AT_MOST 120 gives 120 and EXACTLY
         * 200 gives 200.
         */
        fun resolveMeasuredSize(measureSpec: Int, desirableSize: Int): Int {
            val mode = MeasureSpec.getMode(measureSpec)
            val size = MeasureSpec.getSize(measureSpec)
            val resultSize: Int
            resultSize = when (mode) {
                MeasureSpec.AT_MOST -> if (desirableSize > size) {
                    size
                } else {
                    desirableSize
                }
                MeasureSpec.EXACTLY -> size
                else -> desirableSize
            }
            return resultSize
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Schedules another frame about every 15ms for as long as the view keeps drawing.
        postInvalidateDelayed(15L)

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measured size set here is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 60dp with the system density, for example 180px at density 3.
        val desirableSize: Int = DimenUtils.round(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, Resources.getSystem().displayMetrics)
        )
        val desiredWidth = resolveMeasuredSize(widthMeasureSpec, desirableSize)
        val desiredHeight = resolveMeasuredSize(heightMeasureSpec, desirableSize)
        setMeasuredDimension(
            desiredWidth,
            desiredHeight
        )
    }
}
