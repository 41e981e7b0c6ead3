/*
 * RelativeLayout whose background is a CornerShadowDrawable over a rectangle the size of the view,
 * with its padding cleared after each rebuild. The background is rebuilt when the size, the theme
 * or either fixed color changes. The drawable gets its shadow color through the static
 * shadowColorOf, which returns DEFAULT_COLOR whatever the fixed colors hold.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.state.CornerShadowDrawable;
import app.state.ThemeAware;

public final class ThemeCornerShadowLayout extends RelativeLayout implements ThemeAware {
    /**
     * Assigned 0 in the static initializer at the end of the class.
     */
    public static final int DEFAULT_COLOR;
    public int fixedColor;
    public int fixedNightColor;

    // Gives the shadow drawable access to the private shadow color.
    public static final int shadowColorOf(ThemeCornerShadowLayout layout) {
        return layout.getShadowColor();
    }

    private final int getShadowColor() {
        return DEFAULT_COLOR;
    }

    public final void applyShadow() {
        // All eight corner radii are zero, so the corners are square; the same array is passed for
        // both the outer and the inner radii.
        float[] outerRect = new float[]{0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F};
        RectF rect = new RectF(0F, 0F, (float) getWidth(), (float) getHeight());
        CornerShadowDrawable shadowDrawable = new CornerShadowDrawable(this, new RoundRectShape(outerRect, rect, outerRect));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[0], shadowDrawable);
        setBackground(shadowDrawable);
        // Runs after every rebuild, so any padding set earlier, including from layout attributes,
        // is replaced with zero.
        setPadding(0, 0, 0, 0);
    }

    @Override
    public final void onThemeChanged(boolean isNight) {
        applyShadow();
    }

    public final int getFixedColor() {
        return fixedColor;
    }

    public final int getFixedNightColor() {
        return fixedNightColor;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds after a resize so that the rectangle takes the new width and height.
        applyShadow();
    }

    public final void setFixedColor(int fixedColor) {
        this.fixedColor = fixedColor;
        applyShadow();
    }

    public final void setFixedNightColor(int fixedNightColor) {
        this.fixedNightColor = fixedNightColor;
        applyShadow();
    }

    public ThemeCornerShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static {
        DEFAULT_COLOR = 0;
    }
}
