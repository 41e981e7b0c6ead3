/*
 * Builds the battery swipe page as one flat list of typed items for a list adapter. initView
 * switches the root layout's color mode, attaches the adapter, fills the list in display order,
 * then calls setItems once. Only after that does it tell WidgetUpdater that the page is ready.
 */
package com.caldazo.avengers.battery

import util.MathUtil
import app.presenter.PresenterFactory as ItemAdapter
import app.presenter.ItemType as ItemIds
import com.caldazo.avengers.widget.WidgetUpdater
import com.caldazo.walkr.base.SwipeActivity
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import text.TextConfig
import divider.DividerItem as ChartConfig
import app.model.Model as SwipeItem

/**
 * Every divider item on this page shares one chartConfig, so changing that object changes all of
 * them.
 */
class BatSwipeActivity : SwipeActivity() {
    override val layoutId: Int
        get() = 0

    override fun initView() {
        (rootLayout.value as ThemeRectRelativeLayout).setColorMode(1)
        val adapter = ItemAdapter(0)
        recyclerView.adapter = adapter
        val items = ArrayList<SwipeItem>()

        val chartConfig = ChartConfig(MathUtil.toPixels(1, 16), false, 0, 0, 1)
        // 电池
        items.add(SwipeItem(ItemIds.BATTERY_OVERVIEW))
        items.add(SwipeItem(ItemIds.DIVIDER, chartConfig))
        // The tip row exists only when getTipText returns non-null; otherwise the first stat row
        // directly follows the first divider.
        WidgetUpdater.getTipText(this)?.let {
            items.add(SwipeItem(ItemIds.TEXT_CONFIG, TextConfig(it, false, 0, 0, 0, 2131427382)))
        }
        // Each stat row carries three resource ids and is followed by a divider, so the list
        // always ends with a divider.
        items.add(SwipeItem(ItemIds.BATTERY_STAT_TOP, 2131624019, 2131624020, 2131165279))
        items.add(SwipeItem(ItemIds.DIVIDER, chartConfig))
        items.add(SwipeItem(ItemIds.BATTERY_STAT_MIDDLE, 2131624015, 2131624016, 2131165464))
        items.add(SwipeItem(ItemIds.DIVIDER, chartConfig))
        items.add(SwipeItem(ItemIds.BATTERY_STAT_BOTTOM, 2131624017, 2131624018, 2131165667))
        items.add(SwipeItem(ItemIds.DIVIDER, chartConfig))

        adapter.setItems(items)
        WidgetUpdater.onSwipePageReady(this)
    }
}
