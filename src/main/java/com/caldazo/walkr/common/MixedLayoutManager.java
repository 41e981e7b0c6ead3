package com.caldazo.walkr.common;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.MixedSpanSizeLookup;
import app.lifecycle.SpanGlobalLayoutListener;

public class MixedLayoutManager extends GridLayoutManager {
    /**
     * Grid with i spans. The span lookup and a global-layout listener receive i..i4, and the
     * manager attaches itself to recyclerView.
     */
    public MixedLayoutManager(RecyclerView recyclerView, int i, int i2, int i3, int i4) {
        super(recyclerView.getContext(), i);
        setSpanSizeLookup(new MixedSpanSizeLookup(this, i));
        recyclerView.setLayoutManager(this);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanGlobalLayoutListener(recyclerView, i, i2, i3, i4));
    }

    public boolean isPositionEnabled(int position) {
        return false;
    }
}
