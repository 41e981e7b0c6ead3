/*
 * RelativeLayout whose background is an oval filled either with fixedColor or with the
 * ThemeManager palette color for colorMode and pieIndex. When pressEffect is set, the oval is
 * wrapped in a StateListDrawable that shows the accent color while pressed. Every setter and each
 * theme change rebuild the background at once, and the value -1024 in fixedColor stands for no
 * fixed color.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.state.ThemeAware;
import app.state.ThemeManager;

public final class ThemeCircleLayout extends RelativeLayout implements ThemeAware {
    /** The constructor layout inflation uses. */
    public ThemeCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passed with pieIndex to ThemeManager for both the fill color and the pressed accent color.
     */
    public int colorMode;
    /**
     * Read only when the background is built, so assigning the field directly has no visible
     * effect until a setter or a theme change rebuilds it.
     */
    public boolean pressEffect;
    public int pieIndex;
    /**
     * Starts at the no-fixed-color value, so a new view uses the palette color until setFixedColor
     * is called.
     */
    public int fixedColor = -1024;

    public final Drawable createBackground() {
        Drawable baseDrawable;
        Shape ovalShape = new OvalShape();
        ovalShape.resize(getWidth(), getHeight());
        ShapeDrawable baseShapeDrawable = new ShapeDrawable(ovalShape);
        // -1024 means no fixed color is set, so the theme color is used
        if (fixedColor == -1024) {
            Paint paint = baseShapeDrawable.getPaint();
            paint.setColor(ThemeManager.getPaletteColor(colorMode, pieIndex));
        } else {
            baseShapeDrawable.getPaint().setColor(fixedColor);
        }
        baseDrawable = baseShapeDrawable;
        if (pressEffect) {
            // The pressed oval shares the same OvalShape instance as the base oval.
            ShapeDrawable pressedShapeDrawable = new ShapeDrawable(ovalShape);
            Paint pressedPaint = pressedShapeDrawable.getPaint();
            pressedPaint.setColor(ThemeManager.getAccentColor(colorMode, pieIndex));
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The pressed entry must come first, because StateListDrawable uses the first matching
            // entry and the empty state set on the next line matches every state.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedShapeDrawable);
            stateListDrawable.addState(new int[0], baseDrawable);
            baseDrawable = stateListDrawable;
        }
        return baseDrawable;
    }

    @Override
    public final void onThemeChanged(boolean isDark) {
        setBackground(createBackground());
    }

    public final int getColorMode() {
        return colorMode;
    }

    public final int getFixedColor() {
        return fixedColor;
    }

    public final int getPieIndex() {
        return pieIndex;
    }

    public final void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        setBackground(createBackground());
    }

    public final void setFixedColor(int fixedColor) {
        this.fixedColor = fixedColor;
        setBackground(createBackground());
    }

    public final void setPieIndex(int pieIndex) {
        this.pieIndex = pieIndex;
        setBackground(createBackground());
    }
}
