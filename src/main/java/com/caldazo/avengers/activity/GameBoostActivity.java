/*
 * Plays a launch animation for another app's icon, then hands off to that app. On first window
 * focus, the icon flies from the launcher position given in the intent extras to its place in the
 * layout, growing to double size while the background fades in. When that finishes, a pulsing dot
 * runs for four seconds. The icon then shrinks back and moves onto the target view, a launch
 * button appears, and back is enabled. onPause and onResume restart the entry animation if it is
 * interrupted.
 */
package com.caldazo.avengers.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.caldazo.avengers.AdDisplayKt;
import com.caldazo.avengers.MarvelApp;
import com.caldazo.avengers.view.MovingDotView;

import res.R;

public class GameBoostActivity extends BaseThemeActivity {
    /**
     * Set on the first focus gain, because onWindowFocusChanged fires again every time focus
     * returns.
     */
    private boolean started = false;
    /**
     * True when onPause cancelled a running entry animation, so that onResume replays it.
     */
    private boolean enterInterrupted = false;
    private AnimatorSet enterAnimator = new AnimatorSet();
    private AnimatorSet exitAnimator = new AnimatorSet();
    /**
     * Back presses are ignored until the four-second progress stage ends.
     */
    private boolean exitAllowed = false;
    /**
     * Read from the intent extras in startEntryAnimation; it is needed for both the icon and the
     * launch.
     */
    private String packageName;

    /**
     * Runs when the entry animation ends. It starts the dot and the timed progress stage that
     * leads to the exit animation.
     */
    private AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            final MovingDotView dotView = findViewById(R.id.moving_dot);
            dotView.setVisibility(View.VISIBLE);
            dotView.startPulse();
            ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, 1f);
            // The decelerating interpolator makes the four seconds move fast at first and slow
            // down near the end.
            progressAnimator.setDuration(4000);
            progressAnimator.setInterpolator(new DecelerateInterpolator());
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    exitAllowed = true;
                    dotView.stopPulse();
                    dotView.setVisibility(View.INVISIBLE);

                    View launchNotice = findViewById(R.id.launch_button);
                    launchNotice.setVisibility(View.VISIBLE);
                    launchNotice.setOnClickListener(clicked -> launchFromIcon(clicked));

                    ImageView icon = findViewById(R.id.game_icon);
                    ImageView removeBtn = findViewById(R.id.icon_target);

                    int[] gameIconPos = new int[2];
                    int[] removeBtnPos = new int[2];
                    icon.getLocationInWindow(gameIconPos);
                    removeBtn.getLocationInWindow(removeBtnPos);

                    // The icon moves vertically by the window offset between the two views. For
                    // example, an icon at y 300 and a target at y 900 move 600 pixels down.
                    ObjectAnimator animY = ObjectAnimator.ofFloat(icon, "translationY", 0, removeBtnPos[1] - gameIconPos[1]);
                    animY.setInterpolator(new AccelerateDecelerateInterpolator());
                    animY.setDuration(400);

                    ObjectAnimator animX = ObjectAnimator.ofFloat(icon, "scaleX", 2, 1);
                    animX.setInterpolator(new AccelerateDecelerateInterpolator());
                    animX.setDuration(400);

                    ObjectAnimator animS = ObjectAnimator.ofFloat(icon, "scaleY", 2, 1);
                    animS.setInterpolator(new AccelerateDecelerateInterpolator());
                    animS.setDuration(400);

                    exitAnimator.playTogether(animY, animX, animS);
                    exitAnimator.start();

                    // Called after the exit animation has started, not when it ends.
                    onBoostComplete();
                }
            });
            progressAnimator.start();
        }

        private void launchFromIcon(View clicked) {
            launchPackage();
        }
    };

    /**
     * Opens the stored package's launcher intent and closes this screen. If the launch throws, the
     * screen stays open.
     */
    private void launchPackage() {
        try {
            startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
            this.finish();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_boost);
        initLiteBuild();
    }

    @Override
    public void onBackPressed() {
        if (exitAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) startEntryAnimation();
    }

    /**
     * Runs only once. It needs the view laid out, because it reads the icon's window position.
     */
    private void startEntryAnimation() {
        if (started) return;
        started = true;
        final ImageView icon = findViewById(R.id.game_icon);
        BaseBundle extras = getIntent().getExtras();
        int[] gameIconPos = new int[2];
        icon.getLocationInWindow(gameIconPos);
        // The start offset is the launcher position minus the layout position. For example,
        // icon_x_pos 100 and a layout x of 400 give a start translationX of -300, which animates
        // to 0.
        int startingXPos = extras.getInt("icon_x_pos") - gameIconPos[0];
        int startingYPos = extras.getInt("icon_y_pos") - gameIconPos[1];
        packageName = extras.getString("package_name");
        PackageManager pm = getPackageManager();
        try {
            icon.setImageDrawable(pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA).loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not installed, the icon keeps its layout drawable and the
            // animation still runs.
            e.printStackTrace();
        }
        ObjectAnimator backGroundAnim = ObjectAnimator.ofFloat(findViewById(R.id.background),
                "alpha", 0, 1f);
        backGroundAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        backGroundAnim.setDuration(600);
        ObjectAnimator animX = ObjectAnimator.ofFloat(icon, "translationX", startingXPos, 0);
        animX.setInterpolator(new AccelerateDecelerateInterpolator());
        animX.setDuration(600);
        ObjectAnimator animY = ObjectAnimator.ofFloat(icon, "translationY", startingYPos, 0);
        animY.setInterpolator(new AccelerateDecelerateInterpolator());
        animY.setDuration(600);
        ObjectAnimator animSX = ObjectAnimator.ofFloat(icon, "scaleX", 1, 2f);
        animSX.setInterpolator(new AccelerateDecelerateInterpolator());
        animSX.setDuration(600);
        ObjectAnimator animSY = ObjectAnimator.ofFloat(icon, "scaleY", 1, 2f);
        animSY.setInterpolator(new AccelerateDecelerateInterpolator());
        animSY.setDuration(600);

        enterAnimator.playTogether(backGroundAnim, animX, animY, animSX, animSY);
        // The listener is added here and again in onResume, because onPause removes it.
        enterAnimator.addListener(animationListener);
        enterAnimator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listeners are removed before cancel, because cancelling an AnimatorSet still calls
        // onAnimationEnd. That call would otherwise start the progress stage early.
        enterAnimator.removeAllListeners();
        if (enterAnimator.isRunning()) {
            enterInterrupted = true;
            enterAnimator.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (enterInterrupted) {
            enterInterrupted = false;
            // Replays the whole entry animation from its start values, not from where it was
            // cancelled.
            enterAnimator.addListener(animationListener);
            enterAnimator.start();
        }
    }

    /**
     * Shows an ad on creation when this app's package name matches the fixed name, ignoring case.
     * onBoostComplete repeats the same check when the boost finishes.
     */
    private void initLiteBuild() {
        if (getPackageName().equalsIgnoreCase("com.example.game.booster.lite")) {
            AdDisplayKt.showAd(MarvelApp.Companion.instance());
        }
    }

    private void onBoostComplete() {
        if (getPackageName().equalsIgnoreCase("com.example.game.booster.lite")) {
            AdDisplayKt.showAd(MarvelApp.Companion.instance());
        }
    }
}
