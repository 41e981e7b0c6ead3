/*
 * Draws a bar chart of integer values with a horizontal grid, value labels on the left and an
 * index label under each bar, showing only the last maxCount values. onDraw first sizes the bar
 * slots from the view width, then scales values into bar tops, then draws the grid, baseline and
 * bars. Both sizing steps cache their results behind flags that setPoints and setMaxCount reset,
 * so callers set data and count and let the next draw recompute.
 */
package com.caldazo.avengers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldazo.avengers.helper.FormatHelper;
import com.caldazo.walkr.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MathHistView extends View {
    private List<Integer> points; // 点的信息数组
    private List<Integer> barTops = new ArrayList<>(); // 柱状图的最顶点坐标
    private Paint gridPaint = new Paint(); // 绘制背景网格的画笔
    private Paint barPaint = new Paint(); // 绘制柱状图的画笔
    private Paint textPaint = new Paint();
    private Paint axisPaint = new Paint();
    private int histColor; // 柱状图的颜色
    private float barSpacing; // 每个柱之间的间距
    private int barWidth;
    /**
     * Pixel height of one grid step, which is also the spacing between grid lines.
     */
    private float scale;
    /**
     * Value covered by one grid step. It is written as a side effect of roundUpToStep.
     */
    private int unitStep;
    /**
     * Set once the view has a width, so the slot width is computed only once per maxCount.
     */
    private boolean spacingComputed;
    /**
     * Set once per data set, so bar tops are not rescaled on every draw.
     */
    private boolean layoutValid;
    /**
     * Left margin for the value labels, which are drawn at x 0. Bars, grid and baseline start
     * here.
     */
    private int startX;
    /**
     * Space below the chart for the index labels, which are drawn at the very bottom of the view.
     */
    private int bottomPadding;
    /**
     * Vertical offset from each grid line to its value label's baseline.
     */
    private int labelOffset;
    private long startOffset;
    /**
     * Number of bar slots across the width. Values beyond it are not drawn.
     */
    private int maxCount;

    public MathHistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rounds maxValue up to a multiple of a step that grows with the value: 25 up to 100, 50 up to
     * 200, and 100 above that. For example, 130 picks step 50, 130/50 is 2 with remainder 30, so
     * it returns 150. The step is kept in unitStep for computeBarTops.
     */
    private int roundUpToStep(int maxValue) {
        int step = maxValue <= 100 ? 25
                : maxValue <= 200 ? 50
                : 100;
        unitStep = step;
        int value = maxValue / step;
        value = maxValue % step == 0 ? value : value + 1;
        return value * step;
    }

    private void computeBarTops() {
        // Points must be set before the first draw. After that, work is skipped until setPoints
        // clears the flag.
        if(layoutValid) return;
        // Empty or all-zero data makes roundUpToStep return 0. Taking the max with unitStep then
        // lifts the chart top to one step (25), so the divisions below never see zero.
        int maxValue = 0;
        for(Integer point : points) {
            if(point > maxValue) maxValue = point;
        }
        // 不小于最大值
        int maxDrawValue = Math.max(roundUpToStep(maxValue), unitStep);
        // Pixels per grid step. For example, height 300, step 50 and top
        // 150 give 100.
        scale = (float) getHistHeight() * unitStep / maxDrawValue;
        layoutValid = true;

        // Pixels per unit of value. With height 300 and top 150, unit is 2, so a point of 100 gets
        // its top at 300 - 200 = 100.
        float unit = (float) getHistHeight() / (float) maxDrawValue;
        barTops.clear();
        for (int i = 0; i < points.size(); i++) {
            // 柱状图的顶点 = getHistHeight() - point * unit
            barTops.add((int) (getHistHeight() - points.get(i) * unit));
        }
    }

    private void drawBars(Canvas canvas) {
        if(barTops.isEmpty()) return;

        RectF barRect = new RectF();
        int startIndex = 0;
        // Only the last maxCount bars fit. With 12 values and maxCount 10, indices 2 to 11 are
        // drawn in slots 0 to 9.
        if (barTops.size() > maxCount) {
            startIndex = barTops.size() - maxCount;
        }
        canvas.save();
        // 裁剪到柱状图区域
        canvas.clipRect(0, 0, getWidth(), getHistHeight());
        for (int i = barTops.size() - 1; i >= startIndex; i--) {
            // Centers the bar in its slot. A slot width of 40, bar width of 20 and startX of 30
            // put slot 0's bar at 30 + 10 = 40.
            int left = (int) ((i - startIndex) * barSpacing + (barSpacing - barWidth) / 2f + startX);
            // The rectangle reaches 9 px below the baseline and the clip cuts that part off, so
            // only the top corners appear rounded.
            barRect.set(left, barTops.get(i), left + barWidth, getHistHeight() + 9);
            canvas.drawRoundRect(barRect, 9, 9, barPaint);
        }
        canvas.restore();
    }

    private void drawAxisAndLabels(Canvas canvas) {
        int startIndex = 0;
        if (barTops.size() > maxCount) {
            startIndex = barTops.size() - maxCount;
        }
        for (int i = barTops.size() - 1; i >= startIndex; i--) {
            // Labels come from the data index, not the slot, so they stay with their values as
            // older bars drop out.
            String label = String.valueOf(FormatHelper.shiftedIndex(startOffset, i));
            float textWidth = ViewUtils.getTextWidth(label, textPaint);
            int x = (int) ((i - startIndex) * barSpacing + (barSpacing - textWidth) / 2f + startX);
            canvas.drawText(label, x, getHeight(), textPaint);
        }

        // Number of grid steps. Height 300 and scale 100 give 3 lines, labeled 150, 100 and 50
        // from the top; the zero line is the separately drawn baseline.
        int count = Math.round(getHistHeight() / scale);
        for (int i = 0; i < count; i++) {
            // The 1 px offset keeps the top line inside the view.
            canvas.drawLine(startX, i * scale + 1, getWidth(), i * scale + 1, gridPaint);
            String label = FormatHelper.formatValue(unitStep * (count - i));
            canvas.drawText(label, 0, i * scale + labelOffset, textPaint);
        }
    }

    private void computeBarSpacing() {
        // Before layout the width is 0, so this returns without setting the flag and tries again
        // on the next draw.
        if(getHistWidth() <= 0 || spacingComputed) return;

        spacingComputed = true;
        // 每个柱所分配的宽度（包括占用的宽度和前后的间距）
        barSpacing = (float) getHistWidth() / (float) maxCount;
        // 如果柱宽不小于分配的宽度，则缩小柱宽
        if (barSpacing <= barWidth) {
            // A bar as wide as its slot would touch its neighbours. Shrinking it to 80% leaves a
            // gap, so a slot of 30 gives a bar of 24.
            barWidth = (int) (barSpacing * 0.8);
        }
    }

    private void drawBaseline(Canvas canvas) {
        canvas.drawLine(startX, getHistHeight(), getWidth(), getHistHeight(), axisPaint);
    }

    private int getHistHeight() {
        return getHeight() - bottomPadding;
    }

    private int getHistWidth() {
        return getWidth() - startX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeBarSpacing();
        computeBarTops();
        drawAxisAndLabels(canvas);
        drawBaseline(canvas);
        drawBars(canvas);
    }

    public void setPoints(List<Integer> points) {
        this.points = points;
        layoutValid = false;
        invalidate();
    }

    /**
     * One color with different alphas: bars use 200, the grid 150, and the axis keeps the color's
     * own alpha.
     */
    public void setHistColor(int color) {
        this.histColor = color;
        barPaint.setColor(color);
        barPaint.setAlpha(200);
        gridPaint.setColor(color);
        gridPaint.setAlpha(150);
        axisPaint.setColor(color);
    }

    public void setMaxCount(int count) {
        this.maxCount = count;
        spacingComputed = false;
        // Recomputes spacing at once. If the view has no width yet, the work falls to onDraw.
        computeBarSpacing();
    }

    /**
     * Read by FormatHelper.shiftedIndex for the index labels. It does not invalidate, so it shows
     * on the next draw.
     */
    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }
}
