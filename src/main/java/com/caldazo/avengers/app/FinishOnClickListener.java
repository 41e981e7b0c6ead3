/*
 * Click listener that closes the given AppActivity by calling its finish method on every click.
 */
package com.caldazo.avengers.app;

import android.view.View;

public final class FinishOnClickListener implements View.OnClickListener {

    public final AppActivity activity;

    public FinishOnClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
