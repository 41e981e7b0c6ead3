/*
 * Check indicator drawn as two stacked ovals: an outer circle in the card color, or in the primary
 * text color at 30% alpha when checked, and an inner circle in ringColor inset by strokeWidth on
 * each side. setCheck and theme changes rebuild the layered background, and the size, strokeWidth
 * and ringColor fields are read only during that rebuild.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import app.state.ThemeAware;
import app.state.ThemeManager;

public class CircleCheckView extends View implements ThemeAware {

    public CircleCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int size;
    public int strokeWidth;
    public boolean checked;
    public int ringColor;

    /**
     * The oval stretches to whatever bounds it is given, so the inner circle's size comes from the
     * layer inset.
     */
    public ShapeDrawable createCircle(int color, int size) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    public final void updateBackground() {
        // When checked, the outer circle is the text color at 30% alpha
        int backgroundColor = !checked ? ThemeManager.cardColor : (ThemeManager.textPrimaryColor & 0xffffff) + (Math.round(0.3F * 255) << 24);
        Drawable shapeCircle = createCircle(backgroundColor, size);
        Drawable checkCircle = createCircle(ringColor, size - strokeWidth);
        Drawable[] shapes = new Drawable[]{shapeCircle, checkCircle};
        LayerDrawable layerDrawable = new LayerDrawable(shapes);
        // Layer 1 is the inner circle, so insetting it leaves a band strokeWidth wide where the
        // outer circle shows.
        layerDrawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        setBackground(layerDrawable);
    }

    @Override
    public final void onThemeChanged(boolean isNight) {
        updateBackground();
    }

    /** Read with setCheck as the property isCheck. */
    public final boolean isCheck() {
        return checked;
    }

    public final void setCheck(boolean checked) {
        this.checked = checked;
        updateBackground();
    }
}
