/*
 * A swipe-to-close screen whose single action button sends feedback through AppLauncher.
 */
package com.caldazo.avengers.activity;

import android.view.View;

import com.caldazo.walkr.util.AppLauncher;

import res.R;

public class DeveloperActivity extends BaseSwipeActivity {
    // SwipeActivity always shows its back button.
    protected boolean hasBackButton() {
        return true;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLauncher.sendFeedback(v.getContext());
        }
    };

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_developer;
    }

    /**
     * This override replaces BaseSwipeActivity's version, so initViews is not called on this
     * screen; any further view setup has to go here.
     */
    @Override
    public void onLayoutReady() {
        getContentLayout().findViewById(R.id.action_button).setOnClickListener(clickListener);
    }
}
