/*
 * Builds a full-window SwipeLayout dimmed with translucent black and adds the subclass's layout as
 * a card 80 dp below the top. The card then slides in from below the screen. Every way of closing
 * goes through onBackPressed, and the closing flag makes the exit animation and finish run once.
 * While swiping is on, SwipeLayout leaves touches to the card until a downward drag starts with
 * nothing in the card able to scroll up; from then on, the card follows the finger.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.state.ThemeManager;
import com.caldazo.walkr.util.ViewUtils;

/**
 * A screen shown as a card over the dimmed screen below it: the card (contentView, the layout of
 * getLayoutId() in the theme colour) slides up from the bottom, and back or, where swiping is
 * enabled, dragging it down past a quarter of its height slides it away and closes the screen.
 * initViews() runs once the card is in place.
 */
public abstract class BottomDialog extends FragmentActivity {

    /**
     * The dimmed layer that fills the window and holds contentView.
     */
    protected FrameLayout rootView;
    protected View contentView;
    /**
     * Set by the first onBackPressed; after that, further back presses and drags are ignored.
     */
    private boolean closing;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Off by default, so SwipeLayout passes every touch through to the card.
     */
    protected boolean isSwipeEnabled() {
        return false;
    }

    protected int getBackgroundColor() {
        return ThemeManager.backgroundColor;
    }

    /** The card's colour. */
    protected int getThemeColor() {
        // Defaults to the background colour, so the card matches ThemeManager.backgroundColor
        // unless a subclass overrides either method.
        return getBackgroundColor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new SwipeLayout(this);
        // Alpha 0x66 is 102 of 255, which draws about 40% black over the screen behind.
        rootView.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        contentView = getLayoutInflater().inflate(getLayoutId(), rootView, false);
        contentView.setBackgroundColor(getThemeColor());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The top 80 dp stay uncovered and show the dimmed layer above the card.
        params.topMargin = ViewUtils.dpToPx(80f, this);
        rootView.addView(contentView, params);
        setContentView(rootView);
        // Runs after setContentView, so initViews can find the card's views.
        initViews();

        // Starting a full screen height down keeps the card below the bottom edge until it slides
        // to 0 over 300 ms.
        contentView.setTranslationY(getResources().getDisplayMetrics().heightPixels);
        contentView.animate().translationY(0f).setDuration(300).start();
    }

    @Override
    public void onBackPressed() {
        if (closing) {
            return;
        }
        closing = true;
        // Slides down by the root's height, which is enough to leave the window, and finishes only
        // when the slide ends. The zero transition stops the window from animating a second time.
        contentView.animate().translationY(rootView.getHeight()).setDuration(300)
                .withEndAction(() -> {
                    finish();
                    overridePendingTransition(0, 0);
                }).start();
    }

    /** True when the view or one of its children can still scroll towards its top. */
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        // Checks the children depth first, so a list inside the card that is scrolled down blocks
        // the swipe.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Takes over a downward drag once the card's content is at its top. */
    private class SwipeLayout extends FrameLayout {
        private final int touchSlop;
        private float downY;

        SwipeLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (!isSwipeEnabled()) {
                return false;
            }
            // The down point is kept here because, once the gesture is taken over, onTouchEvent
            // receives the moves but no fresh down.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = event.getRawY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // With a touch slop of 24 px, a 30 px downward drag on a list at its top takes
                // over the gesture; upward drags and lists that can still scroll keep their
                // touches.
                return event.getRawY() - downY > touchSlop && !canScrollUp(contentView);
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isSwipeEnabled() || closing) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Reached when no child took the down; returning true keeps the rest of the
                    // gesture coming to this layout.
                    downY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Clamped at 0, so the card never rises above its resting place.
                    contentView.setTranslationY(Math.max(0f, event.getRawY() - downY));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // For a 1600 px card, the limit is 400 px: a release at 450 px closes the
                    // screen, and a release at 300 px springs the card back in 200 ms.
                    if (contentView.getTranslationY() > contentView.getHeight() / 4f) {
                        onBackPressed();
                    } else {
                        contentView.animate().translationY(0f).setDuration(200).start();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
