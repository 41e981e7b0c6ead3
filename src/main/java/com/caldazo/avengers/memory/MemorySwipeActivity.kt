/*
 * Builds the memory swipe page: overview and detail rows, each followed by a divider, then an
 * optional tip row. The list goes to the adapter in one setItems call before WidgetUpdater is told
 * that the page is ready.
 */
package com.caldazo.avengers.memory

import util.MathUtil
import app.presenter.PresenterFactory as ItemAdapter
import app.presenter.ItemType as ItemIds
import com.caldazo.avengers.widget.WidgetUpdater
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import text.TextConfig
import divider.DividerItem as ChartConfig
import app.model.Model as SwipeItem

class MemorySwipeActivity : SwipeActivity() {
    override val layoutId: Int
        get() = 0

    override fun initView() {
        (rootLayout.value as ThemeRectRelativeLayout).setColorMode(1)
        val adapter = ItemAdapter(0)
        recyclerView.adapter = adapter
        val items = ArrayList<SwipeItem>()

        // Both divider items share this one config instance.
        val chartConfig = ChartConfig(MathUtil.toPixels(1, 16), false, 0, 0, 1)
        // 内存
        items.add(SwipeItem(ItemIds.MEMORY_OVERVIEW))
        items.add(SwipeItem(ItemIds.DIVIDER, chartConfig))
        items.add(SwipeItem(ItemIds.MEMORY_DETAIL))
        items.add(SwipeItem(ItemIds.DIVIDER, chartConfig))
        // Unlike the battery and CPU pages, the tip comes last here, so when getTipText returns
        // null the list ends on a divider.
        WidgetUpdater.getTipText(this)?.let {
            items.add(SwipeItem(ItemIds.TEXT_CONFIG, TextConfig(it, false, 0, 0, 0, 2131427382)))
        }

        adapter.setItems(items)
        WidgetUpdater.onSwipePageReady(this)
    }
}
