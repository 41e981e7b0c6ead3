/*
 * A GridLayoutManager in which header rows, footer rows and positions marked by isFullSpan take
 * the full row width. Every other position takes getSpanSize columns, and subclasses override the
 * two hooks.
 */
package com.caldazo.walkr.presenter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.caldazo.walkr.view.ItemListAdapter;

public class MixedLayoutManager extends GridLayoutManager {

    public MixedLayoutManager(Context context, final int spanCount, final ItemListAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With spanCount 3, a header at position 0 gets 3 columns, while ordinary items
                // get 1 each and sit three to a row.
                return !adapter.isHeader(position) && !adapter.isFooter(position) && !MixedLayoutManager.this.isFullSpan(position) ? MixedLayoutManager.this.getSpanSize(position) : spanCount;
            }
        });
    }

    protected boolean isFullSpan(int position) {
        return false;
    }

    /**
     * The default of 1 means one cell per item; an override should return a value from 1 to
     * spanCount.
     */
    protected int getSpanSize(int position) {
        return 1;
    }
}
