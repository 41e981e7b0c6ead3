/*
 * Paints a circular themed background. An outer oval in the border color sits under a state-list
 * oval inset by `padding`, so the ring stays while the center turns to the dark primary color when
 * pressed. `updateBackground` builds it and runs on `setPadding` and `onThemeKeyChanged`.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import app.state.ThemeManager;

public class ThemeCircleView extends View implements ThemeManager.ThemeListener {

    private int padding;

    public ThemeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Drawable createOvalDrawable(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    private Drawable createStateDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createOvalDrawable(ThemeManager.getInstance().getPrimaryColorDark()));
        // The empty state set matches every state, so it must follow the pressed entry;
        // StateListDrawable uses the first entry that matches.
        drawable.addState(new int[]{}, createOvalDrawable(ThemeManager.getInstance().getThemeColor()));
        return drawable;
    }

    private void updateBackground() {
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{createOvalDrawable(ThemeManager.getInstance().getBorderColor()), createStateDrawable()});
        // With padding 0 the inner oval fully covers the border oval and no ring is visible.
        layerDrawable.setLayerInset(1, padding, padding, padding, padding);
        setBackgroundDrawable(layerDrawable);
    }

    @Override
    public void onThemeModeChanged(boolean themeMode) {

    }

    @Override
    public void onThemeKeyChanged(String key) {
        updateBackground();
    }

    public void setPadding(int padding) {
        this.padding = padding;
        updateBackground();
    }
}
