/*
 * Draws a circular badge with optional centered white text. The background is two stacked ovals,
 * and the inner oval is inset by `padding` so the outer one shows as a ring; `onDraw` paints the
 * text over it. The view registers with ThemeManager when built and rebuilds the background on
 * theme key changes, `refresh` and `setPadding`. A stored preference picks the ring colors: when
 * the `KEY_FLOATING_DESKTOP_TRANS` flag is set (default true), both ovals use the divider color,
 * otherwise the border and theme colors.
 */
package com.caldazo.avengers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import base.app.avengers.R;
import base.app.walkr.util.DisplayUtils;

import com.caldazo.avengers.prefs.AppPreferences;
import com.caldazo.walkr.theme.ThemeManager;

public class FloatCircleView extends View implements ThemeManager.ThemeListener {

    private String text;

    private int padding;

    private Paint textPaint;
    private Rect textBounds;

    public FloatCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ThemeManager.getInstance().addListener(this);

        // Default ring thickness is 2dp; `setPadding` replaces it and rebuilds the background.
        padding = DisplayUtils.dpToPx(2, context);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(DisplayUtils.dpToPx(12, getContext()));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textBounds = new Rect();

        updateBackground();
    }

    private Drawable createOvalDrawable(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    private void drawText(Canvas canvas) {
        // Null or empty text draws nothing, so `setText(null)` clears the label.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint textPaint = this.textPaint;
        String text = this.text;
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetricsInt fontMetrics = this.textPaint.getFontMetricsInt();
        // Centers the font's line box vertically. `top` is negative, so with height 40, top -11
        // and bottom 3 the baseline is (40 - 3 - 11) / 2 + 11 = 24.
        int baseline = (getHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // Centers horizontally using the measured bounds of this exact string, which works because
        // the paint is left-aligned.
        canvas.drawText(text, (getWidth() - textBounds.width()) / 2, baseline, textPaint);
    }

    private void updateBackground() {
        int bgLayer1Color;
        int bgLayer2Color;
        if (AppPreferences.getInstance().getBoolean("KEY_FLOATING_DESKTOP_TRANS", Boolean.TRUE)) {
            bgLayer1Color = ContextCompat.getColor(getContext(), R.color.theme_divider_dark);
            bgLayer2Color = ContextCompat.getColor(getContext(), R.color.theme_divider_dark);
        } else {
            bgLayer1Color = ThemeManager.getInstance().getBorderColor();
            bgLayer2Color = ThemeManager.getInstance().getThemeColor();
        }

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
                createOvalDrawable(bgLayer1Color),
                createOvalDrawable(bgLayer2Color)
        });
        // Only layer 1, the inner oval, is inset, so layer 0 stays full size and shows as a ring
        // `padding` pixels wide.
        layerDrawable.setLayerInset(1, padding, padding, padding, padding);
        setBackgroundDrawable(layerDrawable);
    }

    public void refresh() {
        updateBackground();
    }

    @Override
    public void onThemeModeChanged(boolean themeMode) {

    }

    @Override
    public void onThemeKeyChanged(String key) {
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }

    public void setPadding(int padding) {
        this.padding = padding;
        updateBackground();
    }

    public void setText(String str) {
        this.text = str;
        // Only redraws; the view is not remeasured for the new text.
        invalidate();
    }
}
