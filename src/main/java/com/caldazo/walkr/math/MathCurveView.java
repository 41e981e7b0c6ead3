/*
 * Keeps a sliding window of BigDecimal samples and draws them as a polyline with a translucent
 * fill down to the baseline. Every setter stores its value and calls invalidate, and the point
 * setters also trim the oldest points beyond maxCounts. onDraw works inside the padding and can
 * clip to a rectangle with rounded top or bottom corners. It draws two faint axes, then places
 * each value at a height given by value / maxPoint clamped to 0..1. The x spacing is set by
 * maxCounts, so a window that is not yet full grows in from the right edge.
 */
package com.caldazo.walkr.math;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A line curve of the latest values (at most maxCounts of them), scaled against maxPoint, with a
 * filled shadow under the line. Top and bottom corners can be rounded.
 */
public class MathCurveView extends View {
    /** Read on every draw, so callers may also set these directly (maxCounts = 40). */
    public List<BigDecimal> primaryPoints = new ArrayList<>();
    /**
     * A null, zero or negative maxPoint is treated as 1 when drawing.
     */
    public BigDecimal maxPoint = BigDecimal.valueOf(100);
    /**
     * Zero or less turns trimming off, and onDraw then spaces the points by their own count.
     */
    public int maxCounts = 40;
    public boolean showSecondary = true;
    private boolean showAxis = true;
    private boolean showDots = true;
    private boolean topRound = false;
    private boolean bottomRound = false;
    private int primaryColor = 0xFF2581FE;
    /**
     * The fill alpha is a fraction of 255: 0.25 gives Math.round(63.75) = 64.
     */
    private float shadowAlpha = 0.25f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final Path fillPath = new Path();
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public MathCurveView(Context context) {
        this(context, null);
    }

    public MathCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        // The stroke width also sizes the dots, whose radius is 1.5 times it, so 2.25 dp.
        linePaint.setStrokeWidth(1.5f * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(density);
    }

    public void setMaxPoint(BigDecimal maxPoint) {
        this.maxPoint = maxPoint;
        invalidate();
    }

    public void setMaxCounts(int maxCounts) {
        this.maxCounts = maxCounts;
        // Lowering the limit drops the oldest points at once; raising it does not bring them back.
        trim();
        invalidate();
    }

    public boolean isShowAxis() {
        return showAxis;
    }

    public void setShowAxis(boolean showAxis) {
        this.showAxis = showAxis;
        invalidate();
    }

    public boolean isShowSecondary() {
        return showSecondary;
    }

    public void setShowSecondary(boolean showSecondary) {
        this.showSecondary = showSecondary;
        invalidate();
    }

    public void setShowDots(boolean showDots) {
        this.showDots = showDots;
        invalidate();
    }

    public boolean isTopRound() {
        return topRound;
    }

    public void setTopRound(boolean topRound) {
        this.topRound = topRound;
        invalidate();
    }

    public boolean isBottomRound() {
        return bottomRound;
    }

    public void setBottomRound(boolean bottomRound) {
        this.bottomRound = bottomRound;
        invalidate();
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        invalidate();
    }

    public void setShadowAlpha(float shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        invalidate();
    }

    public void setPrimaryPoints(List<BigDecimal> points) {
        // The caller's list is copied, so the caller's later changes to it don't reach the view.
        primaryPoints = new ArrayList<>(points);
        trim();
        invalidate();
    }

    public void addPrimaryPoint(BigDecimal point) {
        // New points go at the end, so the newest is drawn at the right edge.
        primaryPoints.add(point);
        trim();
        invalidate();
    }

    public void addPoint(BigDecimal point) {
        addPrimaryPoint(point);
    }

    public void addValue(BigDecimal point) {
        addPrimaryPoint(point);
    }

    private void trim() {
        // Points leave from the front, oldest first, until the limit is met.
        while (maxCounts > 0 && primaryPoints.size() > maxCounts) {
            primaryPoints.remove(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn before layout or when the padding takes up all the space.
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Paired with restore at the end so the clip doesn't outlast this draw.
        canvas.save();
        if (topRound || bottomRound) {
            // The corner radius is a quarter of the shorter side: a 200 by 80 area gives 20.
            float r = Math.min(w, h) / 4f;
            float t = topRound ? r : 0f;
            float b = bottomRound ? r : 0f;
            clipPath.reset();
            rect.set(left, top, left + w, top + h);
            // The radii run top-left, top-right, bottom-right, bottom-left, each as an x, y pair,
            // so the first four values round the top.
            clipPath.addRoundRect(rect, new float[]{t, t, t, t, b, b, b, b}, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        if (showAxis) {
            // The axes use primaryColor at alpha 60 of 255.
            axisPaint.setColor(Color.argb(60, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor)));
            canvas.drawLine(left, top + h, left + w, top + h, axisPaint);
            canvas.drawLine(left, top, left, top + h, axisPaint);
        }
        int count = primaryPoints.size();
        double max = maxPoint == null || maxPoint.signum() <= 0 ? 1.0 : maxPoint.doubleValue();
        if (count > 0) {
            // With maxCounts 40 and 10 points there are 39 gaps. step is w / 39 and startX is left
            // + w - 9 * step, so the points fill the rightmost 9 gaps.
            int slots = Math.max(maxCounts, count) - 1;
            // With no gaps (one slot in all), startX works out to left + w and the single point
            // sits on the right edge.
            float step = slots > 0 ? w / slots : w;
            float startX = left + w - step * (count - 1);
            linePath.reset();
            fillPath.reset();
            float x = startX;
            float lastX = startX;
            for (int i = 0; i < count; i++) {
                // With max 100, a value of 75 gives v = 0.75, a quarter of h below the top. Values
                // above max clamp to the top and negative ones to the baseline.
                double v = primaryPoints.get(i).doubleValue() / max;
                v = Math.max(0.0, Math.min(1.0, v));
                float y = top + h - (float) (v * h);
                x = startX + step * i;
                if (i == 0) {
                    linePath.moveTo(x, y);
                    // The fill starts on the baseline under the first point, so the closed shape
                    // reaches down to the axis.
                    fillPath.moveTo(x, top + h);
                    fillPath.lineTo(x, y);
                } else {
                    linePath.lineTo(x, y);
                    fillPath.lineTo(x, y);
                }
                lastX = x;
            }
            // The fill drops back to the baseline under the last point, and close joins it to the
            // start.
            fillPath.lineTo(lastX, top + h);
            fillPath.close();
            fillPaint.setColor(Color.argb(Math.round(shadowAlpha * 255), Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor)));
            canvas.drawPath(fillPath, fillPaint);
            linePaint.setColor(primaryColor);
            canvas.drawPath(linePath, linePaint);
            if (showDots) {
                // The paint is switched to FILL for solid dots and back to STROKE afterwards, so
                // the next frame's line is drawn as a stroke.
                linePaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < count; i++) {
                    // Each dot uses the same x and clamped y as the matching line vertex above.
                    double v = Math.max(0.0, Math.min(1.0, primaryPoints.get(i).doubleValue() / max));
                    canvas.drawCircle(startX + step * i, top + h - (float) (v * h), linePaint.getStrokeWidth() * 1.5f, linePaint);
                }
                linePaint.setStyle(Paint.Style.STROKE);
            }
        }
        canvas.restore();
    }
}
