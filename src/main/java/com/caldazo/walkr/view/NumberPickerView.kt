/*
 * A vertical number wheel built on a RecyclerView. setup wraps the values in a
 * NumberPickerAdapter, with one header row, one row per value index and one footer row. It
 * installs a vertical LinearLayoutManager and a scroll listener that sends a derived index to
 * every SelectionUpdater in listeners. selectItem scrolls only when itemSize is positive;
 * otherwise it stores the position in pendingPosition. setup sets itemSize and visibleCount, so it
 * must run before selectItem for the scroll to happen at once.
 */
package com.caldazo.walkr.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActionRunnable
import app.model.Model
import picker.PickerData
import kotlin.math.abs

class NumberPickerView(context: Context, attrs: AttributeSet?) : WRecyclerView(context, attrs, 0) {
    private lateinit var adapter: NumberPickerAdapter

    val listeners = mutableListOf<SelectionUpdater>()
    /**
     * Set only by selectItem; scrolling reports to listeners but leaves this value unchanged.
     */
    var selectPosition: Int = -1

    /**
     * -1 means no position is waiting.
     */
    var pendingPosition: Int = -1
    var itemSize = 0
    /**
     * setup replaces this with 1, and both the scroll listener and onLayout read it.
     */
    var visibleCount = 2

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            listeners.forEach { item ->
                (layoutManager as LinearLayoutManager).run {
                    val firstPos = findFirstVisibleItemPosition()
                    val v = findViewByPosition(firstPos)
                    // For example, with visibleCount 1 and the first visible row at position 4
                    // with height 64: a top of -30 gives 30, which is not more than 32, so the
                    // else branch reports 5. A top of -40 reports 4 + 1 + 1 = 6.
                    if (v != null && abs(v.top) > v.height / 2) {
                        item.updateSelection(firstPos + visibleCount + if (v.top == 0) 0 else 1) // 数字滑动的时候就更新父View选择
                    } else {
                        item.updateSelection(firstPos + visibleCount) // 数字滑动的时候就更新父View选择
                    }
                }
            }
        }
    }

    fun setup(callback: PickerData<Int>, lineInterval: Int) {
        this.visibleCount = 1
        this.itemSize = lineInterval

        adapter = NumberPickerAdapter(callback)
        val headers = mutableListOf<Model>()
        val footers = mutableListOf<Model>()
        // The header and footer models carry a null argument, so no value index is attached to
        // them.
        headers.add(Model(1000, null, this))
        footers.add(Model(1000, null, this))
        adapter.headerItems.clear()
        adapter.headerItems.addAll(headers)
        adapter.notifyDataSetChanged()
        adapter.footerItems.clear()
        adapter.footerItems.addAll(footers)
        adapter.notifyDataSetChanged()

        val items = mutableListOf<Model>()

        for (i in callback.values.indices) {
            // Each row carries its index into callback.values, not the value itself.
            items.add(Model(1000, i, this))
        }
        // The scroll listener and selectItem cast the layout manager to LinearLayoutManager, so
        // any other type would throw ClassCastException there.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        setAdapter(adapter)
        adapter.setItems(items)
        addOnScrollListener(scrollListener)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (width > 0 && itemSize == 0) {
            // For example, a height of 300 with visibleCount 1 gives 300 / 3 = 100 px per row.
            this.itemSize = height / (visibleCount * 2 + 1)
            listeners.forEach { listener ->
                listener.holder.view.run {
                    val params = layoutParams
                    params.width = itemSize
                    layoutParams = params
                }
            }
            post(ActionRunnable(5, this))
        }
    }

    fun selectItem(position: Int) {
        if (itemSize > 0) {
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            selectPosition = position
            listeners.forEach { item ->
                item.updateSelection(position)
            }
            // A successful scroll clears any position stored before layout.
            pendingPosition = -1
        } else {
            // Item size is not known before the first layout; remember the position until then
            pendingPosition = position
        }
    }
}
