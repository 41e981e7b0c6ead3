/*
 * Handles a click by joining the stored items into one newline-separated string. It shows that
 * string in a SheetTextInfo sheet owned by the given activity. The listener holds the activity,
 * the list and an index, all fixed at construction.
 */
package com.caldazo.avengers.app;

import android.text.TextUtils;
import android.view.View;

import com.caldazo.avengers.sheet.SheetTextInfo;

import java.util.List;

public final class AppDetailClickListener2 implements View.OnClickListener {

    public final int index;
    public final AppDetailActivity activity;
    public final List items;


    public AppDetailClickListener2(AppDetailActivity activity, List items, int index) {
        this.index = index;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        // Every index, including values outside 0..3, reaches the same call, so the index does not
        // change what is shown.
        switch (this.index) {
            case 0: {
                // TextUtils.join uses each element's toString, so items ["a","b"] display as two
                // lines, and an empty list displays an empty sheet.
                new SheetTextInfo(this.activity, TextUtils.join("\n", this.items)).show(this.activity);
            }
            break;
            case 1: {
                new SheetTextInfo(this.activity, TextUtils.join("\n", this.items)).show(this.activity);
            }
            break;
            case 2: {
                new SheetTextInfo(this.activity, TextUtils.join("\n", this.items)).show(this.activity);
            }
            break;
            case 3: {
                new SheetTextInfo(this.activity, TextUtils.join("\n", this.items)).show(this.activity);
            }
            break;
            default: {
                new SheetTextInfo(this.activity, TextUtils.join("\n", this.items)).show(this.activity);
            }
            break;
        }
    }
}
