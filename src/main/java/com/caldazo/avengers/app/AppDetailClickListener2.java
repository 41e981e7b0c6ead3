package com.caldazo.avengers.app;

import android.view.View;

import java.util.List;

/**
 * One class serves several buttons; the index given at construction picks which list sheet a click
 * opens, and all share the activity and items.
 */
public final class AppDetailClickListener2 implements View.OnClickListener {

    public final int index;
    public final AppDetailActivity activity;
    public final List items;


    public AppDetailClickListener2(AppDetailActivity appDetailActivity, List list, int i) {
        this.index = i;
        this.activity = appDetailActivity;
        this.items = list;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 to 3 have their own sheet; any other index, including negative ones, opens
        // showListSheet4.
        switch (this.index) {
            case 0: {
                AppDetailActivity$bindView$4.showListSheet0(this.activity, this.items, view);
            }
            break;
            case 1: {
                AppDetailActivity$bindView$4.showListSheet1(this.activity, this.items, view);
            }
            break;
            case 2: {
                AppDetailActivity$bindView$4.showListSheet2(this.activity, this.items, view);
            }
            break;
            case 3: {
                AppDetailActivity$bindView$4.showListSheet3(this.activity, this.items, view);
            }
            break;
            default: {
                AppDetailActivity$bindView$4.showListSheet4(this.activity, this.items, view);
            }
            break;
        }
    }
}
