/*
 * Draws a pie indicator in the theme color: a translucent full disc behind an opaque wedge of
 * animatedAngle degrees from startAngle, both filling the view's bounds. setAngle records the
 * target and steps animatedAngle from its currently drawn value toward it through an animator,
 * redrawing on each step. onDraw reads only animatedAngle.
 */
package com.caldazo.avengers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.walkr.theme.ThemeManager;
import com.nineoldandroids.a.n;

public class MathPieView extends View implements ThemeManager.ThemeListener {

    private Paint fillPaint;
    private Paint bgPaint;

    /**
     * Starts at 0, like animatedAngle, so calling setAngle(0) on a new view returns at once.
     */
    private int angle;
    private int startAngle;

    private RectF bgRect;
    private RectF progressRect;

    private n animator;
    private boolean animating;
    private int animatedAngle;

    public MathPieView(Context context) {
        this(context, null);
    }

    public MathPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgRect = new RectF();
        progressRect = new RectF();
        // Applies the theme colors once at construction. The name argument is never read.
        onThemeChanged(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both ovals span the whole view, so a non-square view draws an ellipse.
        bgRect.set(0, 0, w, h);
        progressRect.set(0, 0, w, h);
    }

    @Override
    public void onThemeChanged(String name) {
        int color = ThemeManager.getInstance().getThemeColor();
        fillPaint.setColor(color);
        bgPaint.setColor(color);
        // Set after setColor, which replaces the alpha.
        bgPaint.setAlpha(150);

        invalidate();
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Passing true for useCenter closes each arc through the centre, which gives a filled disc
        // and wedge rather than a ring.
        super.onDraw(canvas);
        // 画背景圈
        canvas.drawArc(bgRect, 0, 360, true, bgPaint);
        // 画进度
        canvas.drawArc(progressRect, startAngle, animatedAngle, true, fillPaint);
    }

    public void setAngle(final int angle) {
        // Compares against the target, so a repeated value neither restarts nor stops a running
        // animator. Unlike the ring gauge, this method has no path that skips the animator.
        if (this.angle == angle) {
            return;
        }
        this.angle = angle;
        // Starting from the drawn angle lets a retarget continue from the visible wedge.
        final int from = animatedAngle;
        if (animating && animator != null) {
            animator.b();
            animating = false;
        }

        animator = n.b(new int[]{from, angle});
        animator.c(300);
        animator.a(new n.b() {
            @Override
            public void a(n animator) {
                animatedAngle = (Integer) animator.l();
                invalidate();
            }
        });
        animator.a(new com.nineoldandroids.a.a.a_2() {
            @Override
            public void b(com.nineoldandroids.a.a animation) {
                animating = true;
            }

            @Override
            public void c(com.nineoldandroids.a.a animation) {
            }

            @Override
            public void d(com.nineoldandroids.a.a animation) {
            }

            @Override
            public void a(com.nineoldandroids.a.a animation) {
                animating = false;
                // In the callback that clears animating, the wedge snaps to the latest target.
                animatedAngle = MathPieView.this.angle;
                invalidate();
            }
        });
        animator.a();
    }

    public void setStart(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }
}
