/*
 * Plots a list of floats as a right-aligned line chart with a filled area under it, over a square
 * grid and frame lines, all in the theme color. setPoints stores the values, widens maxX to fit
 * them and clears pointsMapped. The next onDraw recomputes the horizontal step, maps the values
 * once into pixel heights in scaledPoints, then draws the grid, curve and axes in that order. Min
 * and max values set the vertical scale and are read only during that mapping.
 */
package com.caldazo.avengers.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.avengers.R;
import com.caldazo.walkr.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class MathCurveView extends View implements ThemeManager.ThemeListener {

    /**
     * While this is true, onDraw reuses scaledPoints, so a later size or min/max change is only
     * mapped after the next setPoints.
     */
    private boolean pointsMapped = false;

    private Paint linePaint;
    private Paint fillPaint;
    private Paint gridPaint;
    private List<Float> scaledPoints;
    private List<Float> values;
    private float stepX;
    /**
     * Number of horizontal slots. The newest value sits in the last slot, at the right edge.
     */
    private int maxX;
    private long maxValue;
    private long minValue;

    public MathCurveView(Context context) {
        this(context, null);
    }

    public MathCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addThemeListener(this);
        scaledPoints = new ArrayList<>();
        values = new ArrayList<>();
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        int color = ThemeManager.getInstance().getThemeColor();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(3);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(color);
        fillPaint.setAlpha(200);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(color);
        gridPaint.setStrokeWidth((int) 1);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MathCurveView);
        maxValue = ta.getInteger(R.styleable.MathCurveView_max_value, 100);
        minValue = ta.getInteger(R.styleable.MathCurveView_min_value, 0);

        maxX = ta.getInteger(R.styleable.MathCurveView_max_x, 100);
        ta.recycle();
    }

    private void drawCurve(Canvas canvas) {
        if (scaledPoints.isEmpty()) {
            return;
        }

        Path fillPath = new Path();
        // The fill outline starts at the right edge at the newest point's height and then follows
        // the curve leftward.
        fillPath.moveTo(getWidth(), scaledPoints.get(scaledPoints.size() - 1));

        int indexStart = 0;
        // Only the newest maxX values fit. This applies when setMaxX lowers maxX after setPoints.
        if (scaledPoints.size() > maxX) {
            indexStart = scaledPoints.size() - maxX;
        }
        for (int i = scaledPoints.size() - 1; i > indexStart; i--) {
            // Slots count back from the rightmost one. With 5 values and maxX 10, i = 4 sits in
            // slot 9, and i = 1 draws to slot 5 for value 0.
            float startX = maxX - 1 - (scaledPoints.size() - 1 - i);
            canvas.drawLine(stepX * startX, scaledPoints.get(i), stepX * (startX - 1), scaledPoints
                    .get(i - 1), linePaint);
            fillPath.lineTo(stepX * (startX - 1), scaledPoints.get(i - 1));
        }

        // This is the oldest drawn value's slot, 10 - 5 = 5 in that example. There the fill drops
        // to the bottom and runs right along it before closing.
        float endX = maxX - (scaledPoints.size() - indexStart);
        fillPath.lineTo(stepX * endX, getHeight());
        fillPath.lineTo(getWidth(), getHeight());
        fillPath.lineTo(getWidth(), scaledPoints.get(scaledPoints.size() - 1));
        canvas.drawPath(fillPath, fillPaint);
    }

    private void mapPoints() {
        pointsMapped = true;
        // Pixels per value unit. With height 200, min 0 and max 100, a value of 25 maps to 200 -
        // 25 * 2 = 150, because screen y grows downward.
        float stepY = getHeight() / (float) (maxValue - minValue);

        scaledPoints.clear();
        for (int i = 0; i < values.size(); i++) {
            scaledPoints.add(getHeight() - (values.get(i) - minValue) * stepY);
        }
    }

    private void drawAxes(Canvas canvas) {
        // Lines only the left, bottom and top edges.
        canvas.drawLine(0, 0, 0, getHeight(), linePaint);
        canvas.drawLine(getWidth(), getHeight(), 0, getHeight(), linePaint);
        canvas.drawLine(0, 0, getWidth(), 0, linePaint);
    }

    private void drawGrid(Canvas canvas) {
        // This local shadows the field; cells are square, a tenth of the height. With height 200
        // and width 450, countY = (int)(22.5 + 1) = 23, so vertical lines fall at 20..440.
        float stepX = (float) getHeight() / 10;
        int countY = (int) (getWidth() / stepX + 1);

        for (int i = 1; i < 10; i++) {
            canvas.drawLine(0, stepX * i, getWidth(), stepX * i, gridPaint);
        }

        for (int i = 1; i < countY; i++) {
            canvas.drawLine(stepX * i, 0, stepX * i, getHeight(), gridPaint);
        }
    }

    @Override
    public void onThemeChanged(String name) {
        setCurveColor(ThemeManager.getInstance().getThemeColor());
    }

    @Override
    public void onNightModeChanged(boolean isNight) {

    }

    public long getMaxValue() {
        return maxValue;
    }

    public long getMinValue() {
        return minValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Spreads the slots so that slot maxX - 1 lands at getWidth(), with a floor of 1px per
        // slot.
        stepX = Math.max((float) getWidth() / (maxX - 1), 1.0F);

        if (!pointsMapped) {
            mapPoints();
        }

        drawGrid(canvas);
        drawCurve(canvas);
        drawAxes(canvas);
    }

    public void setCurveColor(int color) {
        linePaint.setColor(color);
        fillPaint.setColor(color);
        // setColor replaces the alpha, so the fill's 200 is set again.
        fillPaint.setAlpha(200);
        gridPaint.setColor(color);
        invalidate();
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
        if (getWidth() > 0) {
            stepX = Math.max((float) getWidth() / (maxX - 1), 1.0F);
        }
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public void setPoints(List<Float> points) {
        values = points;
        pointsMapped = false;
        // Growing maxX keeps every value on screen.
        if (maxX < points.size()) {
            maxX = points.size();
        }

        invalidate();
    }
}
