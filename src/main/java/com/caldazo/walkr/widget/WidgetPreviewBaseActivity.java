/*
 * Fills a recycler view from the subclass's getItems. initRecyclerView attaches the shared
 * adapter, and buildItems rebuilds the whole entry list and hands it to that same adapter.
 * Subclasses supply only getItems.
 */
package com.caldazo.walkr.widget;

import recycler.ItemAdapter;

import com.caldazo.walkr.base.SwipeActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.v_2;

import item.SwipeItem;
import util.MathUtil;
import chart.ChartConfig;

public abstract class WidgetPreviewBaseActivity extends SwipeActivity {
    // ——— fields ———
    public final ItemAdapter adapter = new ItemAdapter(3);

    // ——— methods that touch/call fields/variables ———
    @Override
    public final void initRecyclerView() {
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    public final void buildItems() {
        // With three elements, the list holds two leading entries, three element entries and two
        // in-between entries, seven in total.
        List items = getItems();
        ArrayList<SwipeItem> list = new ArrayList<>();
        list.add(new SwipeItem(v_2.z, null, null, 14));
        list.add(new SwipeItem(v_2.g, new ChartConfig(MathUtil.toPixels(1, 16), false, 0, 0, 0, 30), null, 12));
        int i = 0;
        for (Object element : items) {
            // The counter can only go negative after int overflow, which is reported before any
            // entry for that element is added.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // a non-null element cannot be cast to the expected element type
            if (element != null) {
                throw new ClassCastException();
            }
            list.add(new SwipeItem(v_2.y, null, null, 12));
            // The v_2.g entry goes only between elements, so none follows the last one.
            if (i < items.size() - 1) {
                list.add(new SwipeItem(v_2.g, new ChartConfig(MathUtil.toPixels(1, 16), false, 0, 0, 0, 30), null, 12));
            }
            i++;
        }
        adapter.setItems(list);
    }

    public abstract List getItems();
}
