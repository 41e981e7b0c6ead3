/*
 * Lets the user drag the content view downward to dismiss it. onInterceptTouchEvent keeps a copy
 * of the down event and takes over the gesture once the finger moves down past the touch slop,
 * unless the layout is disabled or the ScrollStateGetter says the content can scroll. onTouchEvent
 * then follows the drag through setTargetTransY, which moves the content and the extra view and
 * notifies the TargetTransListener, while fading the fade view. On release, the drag distance
 * picks animateDismiss, which slides the content out and calls AnimListener.onDismissed, or reset,
 * which animates it back; the animating flag blocks touches and a second animation while one runs.
 */
package com.caldazo.walkr.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;


import com.caldazo.walkr.util.ViewUtils;

public class WalkrSwipeLayout extends FrameLayout {
    private float touchSlop;
    private int dismissThreshold;
    private MotionEvent downEvent;
    private View contentView;
    private View extraView;
    private View fadeView;

    private AnimListener animListener;
    private ScrollStateGetter scrollStateGetter;

    public interface ScrollStateGetter {
        boolean canScroll(View contentView);
    }

    public interface AnimListener {
        void onDismissed();
    }

    public interface TargetTransListener {
        void onTransChanged(float translationY);
    }

    /**
     * Counts as scrolling only when a getter is set and reports that the content can scroll; both
     * touch methods then leave the event alone.
     */
    private boolean isScrolling() {
        return scrollStateGetter != null && scrollStateGetter.canScroll(contentView);
    }

    /**
     * Set right after start() and cleared in onAnimationEnd, so reset and animateDismiss cannot
     * overlap and onTouchEvent ignores touches meanwhile.
     */
    private boolean animating;
    /**
     * Animates the translation from its current value back to 0 and the fade alpha back to 1 over
     * 300 ms; with startTrans 200 and startAlpha 0.5, progress 0.5 gives translation 100 and alpha
     * 0.75.
     */
    private void reset() {
        if (animating) {
            return;
        }

        final float startTrans = contentView.getTranslationY();
        final float startAlpha = fadeView.getAlpha();
        ValueAnimator shiftAnimator = ValueAnimator.ofFloat(0f, 1f);
        shiftAnimator.setDuration(300);
        shiftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                setTargetTransY(startTrans * (1f - progress));
                fadeView.setAlpha(startAlpha + (1f - startAlpha) * progress);
            }
        });
        shiftAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        shiftAnimator.start();
        animating = true;
    }

    private void setTargetTransY(float translationY) {
        contentView.setTranslationY(translationY);

        if (extraView != null) {
            // The extra view sits 120 dp below the content and moves with it, so at translation 0
            // it is offset by exactly that amount in pixels.
            float extraOffset = ViewUtils.dpToPx(120f, getContext());
            extraView.setTranslationY(extraOffset + translationY);
        }

        if (targetTransListener != null) {
            targetTransListener.onTransChanged(translationY);
        }
    }

    private TargetTransListener targetTransListener;

    public void dismiss() {
        animateDismiss(500);
    }

    /**
     * Moves the translation from its current value to the content height, read on every frame,
     * while alpha falls to 0; with startTrans 100 and height 1000, progress 0.5 gives 550.
     * onDismissed runs only after the animation ends.
     */
    public void animateDismiss(int animTime) {
        if (animating) {
            return;
        }

        final float startTrans = contentView.getTranslationY();
        final float startAlpha = fadeView.getAlpha();
        ValueAnimator shiftAnimator = ValueAnimator.ofFloat(0f, 1f);
        shiftAnimator.setInterpolator(new DecelerateInterpolator());
        shiftAnimator.setDuration(animTime);
        shiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                setTargetTransY(startTrans + (contentView.getHeight() - startTrans) * progress);
                fadeView.setAlpha(startAlpha * (1f - progress));
            }
        });
        shiftAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (animListener != null) {
                    animListener.onDismissed();
                }
            }
        });
        shiftAnimator.start();
        animating = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on a move takes the rest of the gesture from the children, so later
        // events reach onTouchEvent; the difference is signed, so only downward movement counts.
        if (isEnabled() && !isScrolling()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A copy is kept through obtain because the framework may reuse the event
                    // object it passes in.
                    downEvent = MotionEvent.obtain(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downEvent != null && (ev.getRawY() - downEvent.getRawY()) > touchSlop) {
                        return true;
                    }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || isScrolling() || animating) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Compares the total drag since the stored down event; a cancel is handled like a
                // release.
                if ((event.getRawY() - downEvent.getRawY()) > dismissThreshold) {
                    dismiss();
                } else {
                    reset();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int viewHeight = contentView.getHeight();
                float dy = event.getRawY() - downEvent.getRawY();
                // Clamps dy to the range 0 to height: with height 800, -30 becomes 0 and 900
                // becomes 800, and dy 200 gives alpha 0.75.
                dy = dy < 0 ? 0 : dy > viewHeight ? viewHeight : dy;
                if (fadeView != null) {
                    // fade out as the content is dragged down
                    fadeView.setAlpha(1 - Math.abs(dy / viewHeight));
                }
                setTargetTransY(dy);
        }
        return true;
    }

    public void setOnAnimListener(AnimListener listener) {
        this.animListener = listener;
    }

    public void setScrollStateGetter(ScrollStateGetter scrollStateGetter) {
        this.scrollStateGetter = scrollStateGetter;
    }

    public void setTargetTransListener(TargetTransListener transListener) {
        this.targetTransListener = transListener;
    }

    public WalkrSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
