/*
 * Horizontal number picker built on a RecyclerView whose layout manager must be a
 * LinearLayoutManager. On the first layout with a real width, it sets item width to one fifth of
 * the view and notifies listeners. When a scroll comes to rest, the offset is rounded to the
 * nearest item, the list snaps to that item, and listeners get onSelected. A selectAndScroll call
 * made before that first layout is stored and replayed after it.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.PickerListener

class HNumberPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : WRecyclerView(context, attrs, defStyleAttr) {

    /**
     * The view width is divided into visibleCount * 2 + 1 = 5 slots.
     */
    private val visibleCount = 2
    var itemWidth = 0
    val listeners = ArrayList<PickerListener>()
    private var pendingPosition = -1
    var selectPosition = -1

    init {
        // Snaps to the nearest item and reports the selection when a scroll settles.
        val scrollListener = object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != SCROLL_STATE_IDLE) {
                    return
                }
                val offset = getScrollOffset()
                // Snap to the nearest item
                val scrollTo = offset / itemWidth + (offset % itemWidth) * 2 / itemWidth
                // An offset that is already aligned needs no scroll, but the selection is still
                // reported below.
                if (offset % itemWidth != 0) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    manager.scrollToPositionWithOffset(scrollTo, 0)
                }
                selectPosition = scrollTo
                listeners.forEach {
                    it.onSelected(scrollTo)
                }
            }

            private fun getScrollOffset(): Int {
                val manager = layoutManager as LinearLayoutManager
                val position = manager.findFirstVisibleItemPosition()
                val firstVisibleChildView = manager.findViewByPosition(position)
                val itemWidth = firstVisibleChildView!!.width
                // Example: position 3, width 100 and left -40 give an offset of 340. This assumes
                // every item is as wide as the first visible one.
                return position * itemWidth - firstVisibleChildView.left
            }
        }
        addOnScrollListener(scrollListener)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Because of the itemWidth == 0 check, the width is computed only once, so later size
        // changes keep the first value.
        if (width > 0 && itemWidth == 0) {
            itemWidth = width / (visibleCount * 2 + 1)
            listeners.forEach {
                it.onItemWidthChanged(itemWidth)
            }
            // This is deferred until the current layout pass finishes, so the scroll acts on
            // laid-out children.
            post {
                if (pendingPosition > 0) {
                    selectAndScroll(pendingPosition)
                }
            }
        }
    }

    fun selectAndScroll(position: Int) {
        // The request is kept first, so that a call made while itemWidth is still 0 can be
        // replayed from onLayout; it is cleared once applied.
        pendingPosition = position
        if (itemWidth > 0) {
            val manager = layoutManager as LinearLayoutManager
            manager.scrollToPositionWithOffset(position, 0)
            pendingPosition = -1
            selectPosition = position
            listeners.forEach {
                it.onSelected(position)
            }
        }
    }
}
