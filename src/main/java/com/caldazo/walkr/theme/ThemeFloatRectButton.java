/*
 * An image button with a rounded-rectangle background and drop shadow. A LayerDrawable stacks a
 * shadow drawable under a state-list fill that uses the normal color when disabled, the pressed
 * color when pressed, and the normal color otherwise. `onMeasure` sets a size derived from the
 * corner radius, shadow radius, shadow offsets and `extraWidth`. The shadow rect and the fill
 * bounds are both that size minus `insetX`/`insetY`, which keeps the two layers aligned. The
 * background is rebuilt on theme key changes.
 */
package com.caldazo.walkr.theme;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import app.state.ThemeManager;
import com.caldazo.walkr.R;
import com.caldazo.walkr.util.ThemeColors;

public class ThemeFloatRectButton extends AppCompatImageButton implements ThemeManager.ThemeListener {

    private int cornerRadius;
    private int shadowRadius;
    private int shadowDy, shadowDx;
    private int insetX, insetY;
    private int extraWidth;
    private int colorMode;

    public ThemeFloatRectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Drawable createBackgroundDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int normalColor = ThemeColors.getNormalColor(colorMode);
        int pressedColor = ThemeColors.getPressedColor(colorMode);
        // The disabled entry comes first so a disabled button stays in the normal color even while
        // pressed; the empty set at the end is the default.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, createRoundDrawable(normalColor));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRoundDrawable(pressedColor));
        stateListDrawable.addState(new int[]{}, createRoundDrawable(normalColor));
        return stateListDrawable;
    }

    private Drawable createRoundDrawable(int color) {
        ShapeDrawable shapeDrawable = new InsetRectShapeDrawable(new RoundRectShape(new float[]
                {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, null, null));
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    private void updateBackground() {
        setBackgroundDrawable(new LayerDrawable(new Drawable[]{
                new ShadowRectDrawable(),
                createBackgroundDrawable()
        }));
    }

    @Override
    public void onThemeModeChanged(boolean themeMode) {

    }

    @Override
    public void onThemeKeyChanged(String key) {
        updateBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are not consulted; the size comes only from the geometry
        // fields.
        setMeasuredDimension(computeWidth(), computeHeight());
    }

    private int computeWidth() {
        // Reserves the radius plus shadow spread on each side, e.g. cornerRadius 20, shadowRadius
        // 4, shadowDx -2 and extraWidth 10 give (20 + 6) * 2 + 10 = 62.
        return (cornerRadius + getShadowX()) * 2 + extraWidth;
    }

    private int computeHeight() {
        // Same as the width but with no extra term: cornerRadius 20, shadowRadius 4 and shadowDy 3
        // give (20 + 7) * 2 = 54.
        return (cornerRadius + getShadowY()) * 2;
    }

    private int getShadowX() {
        // Uses the absolute offset so a negative offset reserves as much room as a positive one.
        return shadowRadius + Math.abs(shadowDx);
    }

    private int getShadowY() {
        return shadowRadius + Math.abs(shadowDy);
    }


    private class ShadowRectDrawable extends Drawable {

        private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private RectF shadowRect = new RectF();

        private ShadowRectDrawable() {
            initShadow();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void initShadow() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Before API 28, shadow layers on shapes need software rendering, so the button is
                // switched to a software layer.
                ThemeFloatRectButton.this.setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setColor(ThemeColors.getNormalColor(colorMode));
            shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, getContext().getResources().getColor(R.color.transparent));
            // Built from the computed size, not the laid-out size, matching the bounds the fill
            // layer uses.
            shadowRect = new RectF(insetX, insetY, computeWidth() - insetX, computeHeight() - insetY);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        }

    }

    private class InsetRectShapeDrawable extends ShapeDrawable {

        private InsetRectShapeDrawable(Shape shape) {
            super(shape);
        }

        @Override
        public void draw(Canvas canvas) {
            // Sets the bounds from the computed size on every draw, so the fill matches the shadow
            // rect whatever bounds the LayerDrawable assigned.
            setBounds(insetX, insetY, computeWidth() - insetX, computeHeight() - insetY);
            super.draw(canvas);
        }

    }

}
