package com.caldazo.walkr.common;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.MixedSpanSizeLookup;
import app.lifecycle.SpanGlobalLayoutListener;

public class MixedLayoutManager extends GridLayoutManager {
    /**
     * Grid with spanCount spans. The span lookup receives spanCount, a global-layout listener
     * receives it with the three spacings, and the manager attaches itself to recyclerView.
     */
    public MixedLayoutManager(RecyclerView recyclerView, int spanCount, int spacingPx, int topSpacingPx, int edgeSpacingPx) {
        super(recyclerView.getContext(), spanCount);
        setSpanSizeLookup(new MixedSpanSizeLookup(this, spanCount));
        recyclerView.setLayoutManager(this);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanGlobalLayoutListener(recyclerView, spanCount, spacingPx, topSpacingPx, edgeSpacingPx));
    }

    public boolean isPositionEnabled(int position) {
        return false;
    }
}
