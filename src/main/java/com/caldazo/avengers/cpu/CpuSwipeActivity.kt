/*
 * Builds the CPU swipe page: an overview, an optional tip, two stat rows and one row per core,
 * with dividers between the sections. A two-column layout manager asks the adapter for each
 * position's type, so core items can pair up while other types stay full width. The items are set
 * in one call, and then WidgetUpdater is told that the page is ready.
 */
package com.caldazo.avengers.cpu

import util.MathUtil
import app.presenter.PresenterFactory as ItemAdapter
import app.presenter.ItemType as ItemIds
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.common.MixedLayoutManager
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import text.TextConfig
import divider.DividerItem as ChartConfig
import app.model.Model as SwipeItem

class CpuSwipeActivity : SwipeActivity() {
    override val layoutId: Int
        get() = 0

    override fun initView() {
        (rootLayout.value as ThemeRectRelativeLayout).setColorMode(1)
        val adapter = ItemAdapter(0)
        recyclerView.adapter = adapter
        // Core items share rows two by two; every other item spans the full width.
        val layoutManager =
            object : MixedLayoutManager(recyclerView, 2, 0, 0, -1) {
                // A position with no item gives a null type, which is not CPU_CORE, so that
                // position counts as enabled.
                override fun isPositionEnabled(pos: Int): Boolean =
                    adapter.getItemAt(pos)?.type != ItemIds.CPU_CORE
            }
        val items = ArrayList<SwipeItem>()

        // Every divider item below reuses this one config instance.
        val chartConfig = ChartConfig(MathUtil.toPixels(1, 16), false, 0, 0, 1)
        // CPU
        items.add(SwipeItem(ItemIds.CPU_OVERVIEW))
        items.add(SwipeItem(ItemIds.DIVIDER, chartConfig))
        WidgetUpdater.getTipText(this)?.let {
            items.add(SwipeItem(ItemIds.TEXT_CONFIG, TextConfig(it, false, 0, 0, 0, 2131427382)))
        }
        items.add(SwipeItem(ItemIds.CPU_STAT_UPPER))
        items.add(SwipeItem(ItemIds.DIVIDER, chartConfig))
        items.add(SwipeItem(ItemIds.CPU_STAT_LOWER))
        items.add(SwipeItem(ItemIds.DIVIDER, chartConfig))
        // CPU 核心
        for (i in 0 until CpuManager.getCoreCount()) {
            items.add(SwipeItem(ItemIds.CPU_CORE, i, 0))
            if (i % 2 == 1) {
                items.add(SwipeItem(ItemIds.DIVIDER, chartConfig))
            }
        }
        items.add(SwipeItem(ItemIds.DIVIDER, chartConfig))

        adapter.setItems(items)
        WidgetUpdater.onSwipePageReady(this)
    }
}
