/*
 * Paints a bottom tab bar background as two layers: a shadow strip along the top, and a tab shape
 * with rounded top corners that changes color when pressed. The tab shape is drawn topPadding
 * below the top edge, the shadow is blurred over that same strip, and view padding keeps children
 * below it. The whole background is rebuilt on size changes and on theme events, and themeMode
 * decides which kind of theme event applies and which colors are used.
 */
package com.caldazo.walkr.theme;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.state.ThemeManager;

public class ThemeBottomTabLayout extends RelativeLayout implements ThemeManager.ThemeListener {

    /**
     * Erases whatever it is drawn over. It cuts the filled rectangle out so only its shadow
     * remains.
     */
    private static final Xfermode CLEAR_MODE = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private int cornerRadius;
    private int topPadding;
    private int themeMode;

    public ThemeBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills a rectangle with a blurred shadow and then clears the same rectangle, leaving only the
     * shadow spilling past its edge into the strip above the tab.
     */
    private class TabShadowDrawable extends Drawable {
        private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RectF bounds = new RectF();

        private TabShadowDrawable() {
            setupPaints();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void setupPaints() {
            // Shadow layers on shapes are drawn only in software rendering on many Android
            // versions, so the whole view is switched to a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(ThemeManager.getInstance().getThemeColor());
            clearPaint.setXfermode(CLEAR_MODE);

            //只在非编辑模式下绘制阴影
            if (!isInEditMode()) {
                // The blur radius equals topPadding so the shadow fits the strip above the tab. No
                // shadow is drawn in edit mode.
                fillPaint.setShadowLayer(topPadding, 0, 0, 0x4C000000);
            }
            // Bounds come from the view size at construction, which is why updateBackground builds
            // a new drawable on every size change.
            bounds = new RectF(0, topPadding, getWidth(), getHeight());
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, clearPaint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            // 0 is PixelFormat.UNKNOWN.
            return 0;
        }
    }

    private class TabShapeDrawable extends ShapeDrawable {
        private TabShapeDrawable(Shape s) {
            super(s);
        }

        @Override
        public void draw(Canvas canvas) {
            // Replaces whatever bounds LayerDrawable assigns on every draw, so the tab sits below
            // the shadow strip.
            setBounds(0, topPadding, getWidth(), getHeight());
            super.draw(canvas);
        }
    }

    private Drawable createTabDrawable(int color) {
        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Only the top two corners are rounded.
        RoundRectShape shape = new RoundRectShape(new float[]{cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, 0, 0, 0, 0}, null, null);
        TabShapeDrawable tabShapeDrawable = new TabShapeDrawable(shape);
        tabShapeDrawable.getPaint().setColor(color);

        return tabShapeDrawable;
    }


    private void updateBackground() {
        // The shadow comes first so the tab is drawn over it.
        Drawable[] drawables = new Drawable[2];
        drawables[0] = new TabShadowDrawable();
        drawables[1] = createStateDrawable();
        setBackgroundDrawable(new LayerDrawable(drawables));
        // Top padding keeps child views out of the shadow strip.
        setPadding(0, topPadding, 0, 0);
    }

    private Drawable createStateDrawable() {
        int colorPressed, colorDef;

        // Mode 0 follows the theme color, with the darker primary when pressed. Any other mode
        // uses the fixed card and background colors.
        if (themeMode == 0) {
            colorPressed = ThemeManager.getInstance().getPrimaryColorDark();
            colorDef = ThemeManager.getInstance().getThemeColor();
        } else {
            colorPressed = ThemeManager.cardColor;
            colorDef = ThemeManager.backgroundColor;
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed entry must precede the empty state set. The empty set matches every state
        // and would otherwise always win.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
                createTabDrawable(colorPressed));
        stateListDrawable.addState(new int[0], createTabDrawable(colorDef));

        return stateListDrawable;
    }

    @Override
    public void onThemeKeyChanged(String themeType) {
        // Only mode 0 takes its colors from the theme key. Mode 1 reacts to night-mode changes
        // instead, and other values react to neither.
        if (themeMode == 0) { // 在这里进行背景图的创建
            updateBackground();
        }
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode) {
        if (themeMode == 1) { // 在这里进行背景图的创建
            updateBackground();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawables' bounds depend on the size, so the background is rebuilt here.
        updateBackground();
    }
}
