/*
 * Lays out children left to right in rows, starting a new row whenever the next child's margin box
 * would pass the right padding. onMeasure applies the same row rule to find the widest row and the
 * sum of row heights. onLayout then places each child using the measured sizes. The layout-params
 * overrides give children MarginLayoutParams, which both passes cast to.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FlowLayout(context: Context, attrs: AttributeSet?) : ViewGroup(
    context, attrs, 0
) {
    public override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    public override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is MarginLayoutParams
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var currentX = paddingLeft
        var currentY = paddingTop
        var lineHeight = 0
        val count = childCount
        for (index in 0 until count) {
            val child = getChildAt(index)
            if (child.visibility == GONE) continue
            val params = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + params.leftMargin + params.rightMargin
            val childHeight = child.measuredHeight + params.topMargin + params.bottomMargin
            // Wrap when the child's margin box would cross the right padding; r - l is this
            // view's width. A row that wraps while still empty adds height 0.
            if (currentX + childWidth > r - l - paddingRight) {
                currentX = paddingLeft
                currentY += lineHeight
                lineHeight = 0
            }
            // The child is placed inside its margins; with currentX 16, left margin 8 and width
            // 100 it spans 24 to 124, and currentX then advances by 116 plus the right margin.
            child.layout(
                currentX + params.leftMargin,
                currentY + params.topMargin,
                currentX + params.leftMargin + child.measuredWidth,
                currentY + params.topMargin + child.measuredHeight
            )
            currentX += childWidth
            if (lineHeight < childHeight) {
                lineHeight = childHeight
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)

        var lineHeight = 0
        var maxWidth = 0
        var currentWidth = 0
        var currentY = 0
        val count = childCount
        for (index in 0 until count) {
            val child = getChildAt(index)
            if (child.visibility == GONE) continue
            // currentY is passed as the height already used, so each later row offers its children
            // less vertical room.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, currentY)
            val params = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + params.leftMargin + params.rightMargin
            val childHeight = child.measuredHeight + params.topMargin + params.bottomMargin
            // Wrapping applies only to EXACTLY and AT_MOST widths; with UNSPECIFIED, all children
            // share one row. On a wrap, the finished row may raise maxWidth, and the child opens
            // the next row.
            if (currentWidth + childWidth > sizeWidth - paddingLeft - paddingRight && modeWidth != MeasureSpec.UNSPECIFIED) {
                if (maxWidth < currentWidth) {
                    maxWidth = currentWidth
                }
                currentWidth = childWidth
                currentY += lineHeight
                lineHeight = childHeight
            } else {
                currentWidth += childWidth
                if (lineHeight < childHeight) {
                    lineHeight = childHeight
                }
            }
        }

        // The last row is never compared inside the loop, so it is included here. Rows 300 and 250
        // wide and 40 and 30 high, with padding 10 on every side, give 320 by 90 before
        // resolveSizeAndState fits them to the specs.
        val realWidth = if (maxWidth < currentWidth) currentWidth else maxWidth
        setMeasuredDimension(
            View.resolveSizeAndState(realWidth + paddingLeft + paddingRight, widthMeasureSpec, 0),
            View.resolveSizeAndState(currentY + lineHeight + paddingTop + paddingBottom, heightMeasureSpec, 0)
        )
    }
}
