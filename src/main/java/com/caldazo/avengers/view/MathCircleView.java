/*
 * Draws a ring gauge in the theme color: a translucent full-circle track, an opaque progress arc
 * of animatedAngle degrees from startAngle, and four fixed tick arcs on circles at the outer and
 * inner radii. The constructor reads radii, angle and start from XML and then builds the paints
 * and rects from the radii, so refresh() must run after setRadii. setAngle stores the target in
 * angle and either jumps animatedAngle to it or steps it there through an animator, redrawing each
 * step. onDraw reads only animatedAngle.
 */
package com.caldazo.avengers.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.avengers.R;
import com.caldazo.walkr.theme.ThemeManager;
import com.caldazo.walkr.util.DisplayUtils;
import com.nineoldandroids.a.n;

public class MathCircleView extends View implements ThemeManager.ThemeListener {

    private int outerRadius;
    private int innerRadius;
    /**
     * Target sweep in degrees. While an animator runs, animatedAngle is the value actually drawn
     * and lags behind this.
     */
    private int angle;
    private int startAngle;
    private Paint progressPaint;
    private Paint trackPaint;
    private Paint tickPaint;

    private RectF tickOuterRect;
    private RectF tickInnerRect;
    private RectF progressRect;

    private n animator;
    /**
     * Set and cleared by the animator listener callbacks. setAngle checks it to decide whether the
     * previous animator gets b() before it is replaced.
     */
    private boolean animating;
    private int animatedAngle;

    public MathCircleView(Context context) {
        this(context, null);
    }

    public MathCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addThemeListener(this);
        // Attributes must be read first, because initPaints and initRects both derive sizes from
        // outerRadius and innerRadius.
        readAttributes(context, attrs);
        initPaints();
        initRects();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MathCircleView);
        outerRadius = ta.getDimensionPixelSize(R.styleable.MathCircleView_outer_radius, 0);
        innerRadius = ta.getDimensionPixelSize(R.styleable.MathCircleView_inner_radius, 0);
        angle = ta.getInteger(R.styleable.MathCircleView_angle, 0);
        startAngle = ta.getInteger(R.styleable.MathCircleView_start, 0);
        ta.recycle();

        animatedAngle = angle;
        animating = false;
    }

    private void initPaints() {
        int curveColor = ThemeManager.getInstance().getThemeColor();
        // The ring stroke fills the band between the radii minus 1dp on each side. For example,
        // outer 100, inner 60 and 1dp = 2px give 100 - 60 - 4 = 36px.
        int strokeWidth = outerRadius - innerRadius - 2 * DisplayUtils.dpToPx(1, getContext());

        // Each paint is created once and then reused, so refresh() recolors and resizes the same
        // objects that onDraw uses.
        if (progressPaint == null) {
            progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        progressPaint.setColor(curveColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);

        if (trackPaint == null) {
            trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        trackPaint.setColor(curveColor);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        // setColor replaces the alpha with the color's own, so the track's 150 is applied
        // afterwards.
        trackPaint.setAlpha(150);

        if (tickPaint == null) {
            tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        tickPaint.setColor(curveColor);
        tickPaint.setStrokeWidth(DisplayUtils.dpToPx(1, getContext()));
        tickPaint.setStyle(Paint.Style.STROKE);
    }

    private void initRects() {
        int density = DisplayUtils.dpToPx(1, getContext());

        // With outer 100, inner 60 and 1dp = 2px, tickOuterRect spans 2..202 (diameter 200) and
        // tickInnerRect spans 42..162 (diameter 120). Both are centred at 102.
        int extheft = outerRadius + density - innerRadius;
        int extbottom = extheft + 2 * innerRadius;

        int extight = 2 * outerRadius + density;
        tickOuterRect = new RectF(density, density, extight, extight);
        tickInnerRect = new RectF(extheft, extheft, extbottom, extbottom);

        // Insetting by half the band puts the stroke centreline midway between the radii. In the
        // same example this gives 22..182, a diameter of 160, which is outer + inner.
        int offset = (outerRadius - innerRadius) / 2;
        progressRect = new RectF(density + offset, density + offset,
                extight - offset, extight - offset);
    }

    /**
     * It does not invalidate, so the rebuilt paints and rects show on the next redraw from
     * elsewhere.
     */
    public void refresh() {
        initPaints();
        initRects();
    }

    /**
     * 设置半径
     */
    public void setRadii(int outerRadius, int innerRadius) {
        // Stores the radii only; the stroke width and rects keep their old values until refresh()
        // runs.
        this.outerRadius = outerRadius;
        this.innerRadius = innerRadius;
    }

    /**
     * 设置角度进度
     *
     * @param animate 是否需要动画
     */
    public void setAngle(final int angle, boolean animate) {
        // Compares against the target rather than the drawn angle, so repeating the current target
        // neither restarts nor stops a running animator.
        if (this.angle == angle) {
            return;
        }
        this.angle = angle;
        if (!animate) {
            this.animatedAngle = angle;
            invalidate();
            return;
        }

        // Starting from the drawn angle lets a mid-run retarget continue from where the arc
        // currently is.
        final int from = animatedAngle;
        if (animating && animator != null) {
            animator.b();
            animating = false;
        }

        // The n.b listener copies animator.l() into animatedAngle and redraws.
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
                // In the callback that clears animating, the arc snaps exactly to the latest
                // target.
                animatedAngle = MathCircleView.this.angle;
                invalidate();
            }
        });
        animator.a();
    }

    @Override
    public void onThemeChanged(String name) {
        int curveColor = ThemeManager.getInstance().getThemeColor();
        progressPaint.setColor(curveColor);
        trackPaint.setColor(curveColor);
        tickPaint.setColor(curveColor);
        trackPaint.setAlpha(150);
        invalidate();
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Track and progress share progressRect. Angles are degrees, with 0 at three o'clock and
        // positive sweeps running clockwise.
        super.onDraw(canvas);
        // 画轨道圈
        canvas.drawArc(progressRect, 0, 360, false, trackPaint);
        // 画圆圈进度
        canvas.drawArc(progressRect, startAngle, animatedAngle, false, progressPaint);
        // 画刻度
        canvas.drawArc(tickOuterRect, 45, 135, false, tickPaint);
        // The tick spans are constants and ignore angle and startAngle.
        canvas.drawArc(tickOuterRect, 225, 120, false, tickPaint);
        canvas.drawArc(tickInnerRect, 10, 80, false, tickPaint);
        canvas.drawArc(tickInnerRect, 120, 180, false, tickPaint);
    }

    public void setStart(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }
}
