/*
 * View whose background is a square-cornered rectangle filled with fixedColor, or, when fixedColor
 * is -1024, with the ThemeManager palette color for colorMode at index 0. It registers with
 * ThemeManager while attached to a window and unregisters on detach, so theme changes rebuild it
 * only while it is attached. Both setters also rebuild the background at once.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;

import app.state.ThemeAware;
import app.state.ThemeManager;

public final class ThemeRectColorView extends View implements ThemeAware {

    /**
     * Defaults to 0 rather than -1024, so a new view fills with color 0 until setFixedColor(-1024)
     * switches it to the palette.
     */
    public int fixedColor;
    public int colorMode;

    public ThemeRectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed before super runs, so no theme callback reaches the view during
        // or after detaching.
        ThemeManager.removeListener(this);
        super.onDetachedFromWindow();
    }

    public final ShapeDrawable createBackground() {
        // All eight radii are zero, which gives plain square corners.
        float[] outerRect = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        RectF rect = new RectF(0F, 0F, (float) getWidth(), (float) getHeight());
        Shape shape = new RoundRectShape(outerRect, rect, outerRect);
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        // -1024 means no fixed color is set, so the theme color is used
        if (fixedColor != -1024) {
            shapeDrawable.getPaint().setColor(fixedColor);
        } else {
            Paint paint = shapeDrawable.getPaint();
            paint.setColor(ThemeManager.getPaletteColor(colorMode, 0));
        }
        return shapeDrawable;
    }

    @Override
    public final void onThemeChanged(boolean isNight) {
        setBackground(createBackground());
    }

    public final int getColorMode() {
        return colorMode;
    }

    public final int getFixedColor() {
        return fixedColor;
    }

    public final void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackground(createBackground());
    }

    public final void setFixedColor(int fixedColor) {
        this.fixedColor = fixedColor;
        setBackground(createBackground());
    }
}
