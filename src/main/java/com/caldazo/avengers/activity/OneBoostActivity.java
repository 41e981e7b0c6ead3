/*
 * Runs a one-shot memory boost in a small window placed beside the launcher icon that opened it.
 * onCreate shows the used-RAM percent, starts an endless rotation, and starts boostTask. That task
 * kills background processes off the main thread and marks memory as boosted. Its result then
 * triggers a chain of delays: 2 s later updatePercent stops the spin and shows the new percent
 * with the gain. After another 2 s, fadeOutRunnable fades the window over 800 ms and finishes the
 * activity. Back presses are ignored throughout.
 */
package com.caldazo.avengers.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.manager.MemoryInfo;
import com.caldazo.avengers.utils.ProcessUtils;
import com.caldazo.common.R;
import com.caldazo.walkr.util.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

public class OneBoostActivity extends FragmentActivity {

    private Long killedMem;
    /**
     * Used-RAM percent taken before the boost; updatePercent subtracts the new percent from it to
     * get the reported gain.
     */
    private int prePercent;
    private ObjectAnimator rotateAnimator;
    private TextView ramPercent;
    private TextView description;
    private View boostContainer;

    // places the boost view next to the launcher icon that started it
    private void setupLayout() {
        Intent intent = getIntent();
        if (intent == null) {
            setupDefaultLayout();
            return;
        }
        WindowManager wm = getWindowManager();
        if (wm == null || wm.getDefaultDisplay() == null) {
            setupDefaultLayout();
            return;
        }
        Rect rect = intent.getSourceBounds();
        if (rect == null) {
            setupDefaultLayout();
            return;
        }

        // The left layout is chosen when the icon's left edge is in the left half of the screen.
        // For example, on a 1080 px wide display an icon at left = 200 is under 540, so the left
        // layout is used.
        boolean isLeft = rect.left < wm.getDefaultDisplay().getWidth() / 2;
        setContentView(isLeft ? R.layout.one_boost_left : R.layout.one_boost_right);
        boostContainer = findViewById(R.id.boost_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) boostContainer.getLayoutParams();
        params.topMargin = rect.top;
        if (isLeft) {
            params.leftMargin = rect.left;
        } else {
            // In the right layout, the container's left edge is set 192 dp left of the icon's
            // right edge. For example, with right = 1000 at density 3, 192 dp is 576 px, so
            // leftMargin is 424.
            params.leftMargin = rect.right - ViewUtils.dpToPx(192.0f, this);
        }
        boostContainer.setLayoutParams(params);
    }

    private void setupDefaultLayout() {
        setContentView(R.layout.one_boost_left);
        boostContainer = findViewById(R.id.boost_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) boostContainer.getLayoutParams();
        // Without source bounds no margins are set, and the container is centred in its parent
        // instead.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        boostContainer.setLayoutParams(params);
    }

    private void startRotation() {
        // The view turns from 0 to 64800 degrees, which is 180 turns, in 60000 ms, so it spins 3
        // turns per second at a constant speed.
        rotateAnimator = ObjectAnimator.ofFloat(findViewById(R.id.boost_bg), "rotation", 0f, 180f * 360f);
        rotateAnimator.setDuration(60000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // repeat forever
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.start();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout();
        // Read before the task starts, so that the value is the usage before any process is
        // killed.
        prePercent = MemoryInfo.getUsedPercent(this);
        ramPercent = findViewById(R.id.ram_percent);
        ramPercent.setText(prePercent + "%");
        description = findViewById(R.id.description);
        description.setText(R.string.boost_ing);
        startRotation();
        // An AsyncTask can execute only once, and this one is a field, so it runs once per
        // activity instance.
        ProcessUtils.executeTask(boostTask, new Void[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the spin. updatePercent still runs later and cancels it again, which does
        // no harm on a stopped animator.
        if (rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // back is ignored while boosting
    }

    /**
     * Example: with prePercent 72 and a new reading of 58, the description becomes "14% " followed
     * by the speedup text. If usage rose in the meantime, the number shown is negative.
     */
    private Runnable updatePercent = new Runnable() {
        @Override
        @SuppressLint("SetTextI18n")
        public void run() {
            rotateAnimator.cancel();
            int percent = MemoryInfo.getUsedPercent(BaseApplication.getInstance());
            ramPercent.setText(percent + "%");
            description.setText((prePercent - percent) + "% " + getString(R.string.ram_boost_speedup));
            boostContainer.postDelayed(fadeOutRunnable, 2000);
        }
    };

    private Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener is added right after start on the same thread, before any frame runs,
            // so onAnimationEnd still fires and finishes the activity.
            ObjectAnimator animator = ObjectAnimator.ofFloat(boostContainer, "alpha", 1.0f, 0.0f);
            animator.setDuration(800);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    OneBoostActivity.this.finish();
                }
            });
        }
    };

    @SuppressLint("StaticFieldLeak")
    private AsyncTask<Void, Void, Long> boostTask = new AsyncTask<Void, Void, Long>() {
        @Override
        protected Long doInBackground(final Void... params) {
            Context context = BaseApplication.getInstance().getApplicationContext();
            long preMem = MemoryInfo.getAvailableMemory(context);
            ProcessUtils.killBackgroundProcesses(context);
            // The boosted flag is set whatever the measured change; MarvelActivity clears it again
            // when Settings asks for a reset.
            MemoryInfo.setBoosted(true);
            return MemoryInfo.getAvailableMemory(context) - preMem;
        }

        @Override
        protected void onPostExecute(Long result) {
            killedMem = result;
            boostContainer.postDelayed(updatePercent, 2000);
        }
    };
}
