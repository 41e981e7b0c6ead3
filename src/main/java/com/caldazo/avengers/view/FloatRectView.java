/*
 * Draws a framed rounded rectangle by filling two round rects. The outer one covers the whole view
 * and the inner one is shrunk by `strokeWidth` on each side, so the outer color remains as a
 * border. Colors follow the `KEY_FLOATING_DESKTOP_TRANS` preference: one divider color when it is
 * set, otherwise border and theme colors. The view registers with ThemeManager and recolors on
 * theme key changes.
 */
package com.caldazo.avengers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import base.app.avengers.R;
import base.app.walkr.util.DisplayUtils;

import com.caldazo.avengers.prefs.AppPreferences;
import com.caldazo.walkr.theme.ThemeManager;

public class FloatRectView extends View implements ThemeManager.ThemeListener {

    private Paint innerPaint;
    private Paint outerPaint;

    private RectF outerRect;
    private RectF innerRect;

    private int cornerRadius;
    private int strokeWidth;

    public FloatRectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ThemeManager.getInstance().addListener(this);

        // Corner radius (20dp) and border width (2dp) are set once here and nothing else in this
        // class changes them.
        cornerRadius = DisplayUtils.dpToPx(20, context);
        strokeWidth = DisplayUtils.dpToPx(2, context);

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        outerRect = new RectF();
        innerRect = new RectF();

        updateColors();
    }

    /**
     * Only recolors the paints and invalidates; the geometry is recomputed in `onDraw`, so no
     * relayout is needed.
     */
    public void updateColors() {
        if (AppPreferences.getInstance().getBoolean("KEY_FLOATING_DESKTOP_TRANS", Boolean.TRUE)) {
            int color = ContextCompat.getColor(getContext(), R.color.theme_divider_dark);
            innerPaint.setColor(color);
            outerPaint.setColor(color);
        } else {
            innerPaint.setColor(ThemeManager.getInstance().getThemeColor());
            outerPaint.setColor(ThemeManager.getInstance().getBorderColor());
        }
        invalidate();
    }

    @Override
    public void onThemeModeChanged(boolean themeMode) {

    }

    @Override
    public void onThemeKeyChanged(String key) {
        updateColors();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both rects are refilled from the current size on every draw, so size changes need no
        // separate handling.
        outerRect.left = 0;
        outerRect.top = 0;
        outerRect.right = getWidth();
        outerRect.bottom = getHeight();

        innerRect.left = strokeWidth;
        innerRect.top = strokeWidth;
        innerRect.right = getWidth() - strokeWidth;
        innerRect.bottom = getHeight() - strokeWidth;

        canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, outerPaint);

        // The inner radius subtracts the border width so the frame keeps an even thickness around
        // the corners, e.g. radius 40px minus border 4px gives 36px.
        canvas.drawRoundRect(innerRect, cornerRadius - strokeWidth, cornerRadius - strokeWidth, innerPaint);
    }

}
