package com.caldazo.avengers.cpu

import util.MathUtil
import items.ItemAdapter
import items.ItemIds
import com.caldazo.avengers.manager.CpuManager
import com.caldazo.avengers.widget.WidgetUpdater
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.common.MixedLayoutManager
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import kotlin.reflect.v_2
import text.TextConfig
import chart.ChartConfig
import swipe.SwipeItem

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
                // position spans the full width.
                override fun isFullSpan(pos: Int): Boolean =
                    adapter.getItem(pos)?.type != ItemIds.CPU_CORE
            }
        val items = ArrayList<SwipeItem>()

        // Every v_2.g item below reuses this one config instance.
        val chartConfig = ChartConfig(MathUtil.toPixels(1, 16), false, 0, 0, 1)
        // CPU
        items.add(SwipeItem(ItemIds.CPU_OVERVIEW))
        items.add(SwipeItem(v_2.g, chartConfig))
        WidgetUpdater.getTipText(this)?.let {
            items.add(SwipeItem(v_2.j, TextConfig(it, false, 0, 0, 0, 2131427382)))
        }
        items.add(SwipeItem(ItemIds.CPU_STAT_UPPER))
        items.add(SwipeItem(v_2.g, chartConfig))
        items.add(SwipeItem(ItemIds.CPU_STAT_LOWER))
        items.add(SwipeItem(v_2.g, chartConfig))
        // CPU 核心
        for (i in 0 until CpuManager.getCoreCount()) {
            items.add(SwipeItem(ItemIds.CPU_CORE, i, 0))
            if (i % 2 == 1) {
                items.add(SwipeItem(v_2.g, chartConfig))
            }
        }
        // This item is always added, so an odd core count still ends with one. For example, 3
        // cores get two in total.
        items.add(SwipeItem(v_2.g, chartConfig))

        adapter.setItems(items)
        WidgetUpdater.onSwipePageReady(this)
    }
}
