/*
 * Shows the rate layout and gives its cancel button a RateClickListener with index 0 and its rate
 * button one with index 1.
 */
package com.caldazo.walkr.dialog;

import com.caldazo.walkr.R;

public final class DialogRate extends DialogBase {
    @Override
    public final int getLayoutResId() {
        return R.layout.dialog_rate;
    }

    @Override
    public final void initViews() {
        getRoot().findViewById(R.id.button_cancel).setOnClickListener(new RateClickListener(this, 0));
        getRoot().findViewById(R.id.rate_button).setOnClickListener(new RateClickListener(this, 1));
    }
}
