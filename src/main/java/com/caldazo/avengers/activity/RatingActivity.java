/*
 * A swipe-to-close screen that opens the rating page for this app's own package and then closes
 * itself.
 */
package com.caldazo.avengers.activity;

import android.view.View;

import com.caldazo.walkr.util.AppLauncher;

import res.R;

public class RatingActivity extends BaseSwipeActivity {

    // SwipeActivity always shows its back button.
    protected boolean hasBackButton() {
        return true;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLauncher.rateApp(v.getContext(), v.getContext().getPackageName());
            // Finishing right after the rating request means returning from the store does not
            // land back on this screen.
            RatingActivity.this.finish();
        }
    };

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_rating;
    }

    @Override
    public void onLayoutReady() {
        getContentLayout().findViewById(R.id.action_button).setOnClickListener(clickListener);
    }
}
