package com.caldazo.avengers.activity;

import android.view.View;

import com.caldazo.walkr.util.AppLauncher;

import res.R;

public class DeveloperActivity extends BaseSwipeActivity {
    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * One listener for the action button; feedback is sent using the clicked view's context.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLauncher.sendFeedback(v.getContext());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_developer;
    }

    @Override
    protected void setupViews() {
        rootView.findViewById(R.id.action_button).setOnClickListener(clickListener);
    }
}
