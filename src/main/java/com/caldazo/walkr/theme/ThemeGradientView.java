/*
 * Fills the view with a vertical linear gradient whose colors come either from the ThemeManager's
 * primary colors or from explicit setters. The Paint is built lazily on the first draw and cached
 * in gradientPaint. Each color setter and each theme callback clears that cache and calls
 * invalidate, so the next onDraw rebuilds it with current values.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.state.ThemeManager;

public class ThemeGradientView extends View implements ThemeManager.ThemeListener {

    public ThemeGradientView(Context context) {
        this(context, null);
    }

    public ThemeGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns early while a cached paint exists or the view has no size yet, so the gradient is
     * built only once the real height is known.
     */
    private void buildPaint() {
        if (gradientPaint != null) return;
        if (getWidth() == 0 || getHeight() == 0) return;

        // Theme mode uses primary for both ends and the dark primary in the middle; the middle
        // only shows when useMiddleColor is set.
        if (useThemeColors) {
            beginColor = ThemeManager.getInstance().getPrimaryColor();
            middleColor = ThemeManager.getInstance().getPrimaryColorDark();
            endColor = ThemeManager.getInstance().getPrimaryColor();
        }

        int[] colors;
        if (useMiddleColor) {
            colors = new int[]{beginColor, middleColor, endColor};
        } else {
            colors = new int[]{beginColor, endColor};
        }

        // With null positions the colors are spread evenly; e.g. height 200 and startRatio 0.5 run
        // the gradient from y=100 to 200, and CLAMP paints the begin color above y=100.
        LinearGradient gradient = new LinearGradient(0, getHeight() * startRatio, 0, getHeight(), colors, null, Shader.TileMode.CLAMP);
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setShader(gradient);
    }

    @Override
    public void onThemeModeChanged(boolean isDark) {
        gradientPaint = null;
        this.invalidate();
    }

    @Override
    public void onThemeKeyChanged(String themeKey) {
        gradientPaint = null;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        buildPaint();
        canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
    }

    public void setBeginColor(int beginColor) {
        // An explicit color switches off theme colors, so later theme changes no longer overwrite
        // begin, middle or end.
        useThemeColors = false;
        this.beginColor = beginColor;
        gradientPaint = null;
        invalidate();
    }

    public void setEndColor(int endColor) {
        useThemeColors = false;
        this.endColor = endColor;
        gradientPaint = null;
        invalidate();
    }

    public void setMiddleColor(int middleColor) {
        useThemeColors = false;
        this.middleColor = middleColor;
        gradientPaint = null;
        invalidate();
    }

    private Paint gradientPaint;
    // fraction of the height where the gradient starts
    private Float startRatio = 0f;
    private boolean useMiddleColor;
    private int beginColor;
    private int middleColor;
    private int endColor;
    private boolean useThemeColors;
}
