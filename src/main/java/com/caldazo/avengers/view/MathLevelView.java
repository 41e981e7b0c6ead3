/*
 * Draws a vertical level bar centred in the view: a translucent rounded frame with a 1dp outline,
 * and inside it an opaque bar filled from the bottom up to percent of rectHeight. Divider lines at
 * each tenth are drawn only inside the fill. Bar size, divider color and percent come from XML.
 * Rects are computed lazily in onDraw and rebuilt only after setPercent clears layoutValid. Theme
 * changes recolor the frame and fill; night-mode changes recolor only the dividers.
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

public class MathLevelView extends View implements ThemeManager.ThemeListener {

    private int rectWidth;
    private int rectHeight;
    /**
     * Read only when dividerPaint is built. After that, onNightModeChanged sets the paint color
     * directly.
     */
    private int dividerColor;
    private int percent;

    private Paint fillPaint;
    private Paint backgroundPaint;
    private Paint dividerPaint;
    private Paint outlinePaint;
    private RectF frameRect;
    private RectF fillRect;

    /**
     * The rects depend on getWidth and getHeight, so they are built on the first draw after
     * layout. A size change alone does not clear this flag.
     */
    private boolean layoutValid = false;

    public MathLevelView(Context context) {
        this(context, null);
    }

    public MathLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addThemeListener(this);
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        int curveColor = ThemeManager.getInstance().getThemeColor();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(curveColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(curveColor);
        backgroundPaint.setAlpha(150);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(2);
        // Set after setColor so the dividers use alpha 100 whatever alpha the color carries.
        dividerPaint.setAlpha(100);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(curveColor);
        outlinePaint.setStrokeWidth(DisplayUtils.dpToPx(1, getContext()));
        outlinePaint.setStyle(Paint.Style.STROKE);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MathLevelView);
        rectWidth = ta.getDimensionPixelSize(R.styleable.MathLevelView_rect_width, DisplayUtils.dpToPx(50, context));
        rectHeight = ta.getDimensionPixelSize(R.styleable.MathLevelView_rect_height, DisplayUtils.dpToPx(85, context));
        dividerColor = ta.getColor(R.styleable.MathLevelView_divider_color, 0xFFFFFF);
        percent = ta.getInteger(R.styleable.MathLevelView_percent, 0);
        ta.recycle();
    }

    private void computeRects() {
        // Take width 200, height 300, rectWidth 100, rectHeight 170 and 1dp = 2px. The frame then
        // spans 47..153 by 62..238: the bar plus 1dp of space per side plus one more dp, centred.
        int density = DisplayUtils.dpToPx(1, getContext());
        int space = DisplayUtils.dpToPx(1, getContext());

        // 外边框
        int frameLeft = (getWidth() - rectWidth - 2 * space - density) / 2;
        int frameRight = frameLeft + rectWidth + 2 * space + density;
        int frameTop = (getHeight() - rectHeight - 2 * space - density) / 2;
        int frameBottom = frameTop + rectHeight + 2 * space + density;
        frameRect = new RectF(frameLeft, frameTop, frameRight, frameBottom);

        // 填充条
        int fillLeft = (getWidth() - rectWidth) / 2;
        int fillRight = fillLeft + rectWidth;
        // The top drops by the unfilled share, truncated. Percent 40 gives 170 * 60 / 100 = 102,
        // plus the 65 offset, so 167, against a bottom of 235.
        int fillTop = rectHeight * (100 - percent) / 100 + (getHeight() - rectHeight) / 2;
        int fillBottom = (getHeight() - rectHeight) / 2 + rectHeight;
        fillRect = new RectF(fillLeft, fillTop, fillRight, fillBottom);

        layoutValid = true;
    }

    @Override
    public void onThemeChanged(String name) {
        setInnerColor(ThemeManager.getInstance().getThemeColor());
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        // Alpha 100 is reapplied because setColor replaces it.
        dividerPaint.setColor(ThemeManager.getInstance().getDividerColor());
        dividerPaint.setAlpha(100);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutValid) {
            computeRects();
        }
        // The fill uses a tighter 2dp radius so its corners sit inside the frame's 3dp corners.
        int rectRadius = DisplayUtils.dpToPx(3, getContext());
        int fillRadius = DisplayUtils.dpToPx(2, getContext());
        // 画背景和边框
        canvas.drawRoundRect(frameRect, rectRadius, rectRadius, backgroundPaint);
        canvas.drawRoundRect(frameRect, rectRadius, rectRadius, outlinePaint);

        // 填充进度条
        canvas.drawRoundRect(fillRect, fillRadius, fillRadius, fillPaint);

        // 画分割线
        int baseline = (getHeight() - rectHeight) / 2 + rectHeight;
        // Lines step up from the bar bottom by a tenth of rectHeight and stop at the first one at
        // or above the fill top. In the example they fall at 218, 201 and 184, and 167 breaks, so
        // 40 percent shows three lines.
        for (int i = 1; i <= 10; i++) {
            float y = baseline - (float) rectHeight / 10 * i;
            if ((int) y <= fillRect.top) {
                break;
            }
            canvas.drawLine(fillRect.left, y, fillRect.right, y, dividerPaint);
        }
    }

    public void setInnerColor(int color) {
        fillPaint.setColor(color);
        backgroundPaint.setColor(color);
        backgroundPaint.setAlpha(150);
        outlinePaint.setColor(color);
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        // Fill height depends on percent, so the rects are rebuilt on the next draw.
        layoutValid = false;
        invalidate();
    }
}
