/*
 * Gives a layout a floating card background: a rounded rectangle, in a color chosen by the
 * layout_color_mode attribute, over a drop shadow offset down and right. The card is inset from
 * every edge by the shadow's reach so the shadow stays inside the view, and the same insets are
 * applied as padding so children sit on the card. The view registers with ThemeManager on
 * construction and rebuilds the background on every theme event and size change, because the
 * drawables take their bounds from the current size.
 */
package com.caldazo.walkr.theme;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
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
import com.caldazo.walkr.R;
import com.caldazo.walkr.util.ThemeColors;
import com.caldazo.walkr.util.ViewUtils;

public class ThemeFloatRectLayout extends RelativeLayout implements ThemeManager.ThemeListener {

    private static final Xfermode CLEAR_MODE = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here. These sizes are also ready before readAttributes runs.
     */
    private int cornerRadius = ViewUtils.dpToPx(8f, getContext());
    private int shadowRadius = ViewUtils.dpToPx(4f, getContext());
    private int shadowDx = ViewUtils.dpToPx(1f, getContext());
    private int shadowDy = ViewUtils.dpToPx(1f, getContext());
    /**
     * Shadow radius plus the absolute offset on each axis. For example, at density 2 a radius of 8
     * px and an offset of 2 px give 10 px.
     */
    private int horizontalInset;
    private int verticalInset;
    /**
     * Read from layout_color_mode with a default of 2, then passed to ThemeColors.getNormalColor.
     */
    private int colorMode;

    public ThemeFloatRectLayout(Context context) {
        this(context, null);
    }

    public ThemeFloatRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The listener is registered before the first background is built.
     */
    public ThemeFloatRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeManager.getInstance().addListener(this);
        readAttributes(context, attrs);
    }

    /**
     * Draws the rounded rectangle with an offset, blurred shadow, then clears the rectangle
     * itself, leaving only the shadow around it.
     */
    private class FloatShadowDrawable extends Drawable {
        private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RectF bounds = new RectF();

        private FloatShadowDrawable() {
            setupPaints();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void setupPaints() {
            // Shape shadow layers need software rendering on many Android versions, hence the
            // view-wide software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(ThemeManager.getInstance().getThemeColor());
            clearPaint.setXfermode(CLEAR_MODE);

            //只在非编辑模式下绘制阴影
            if (!isInEditMode()) {
                // The shadow is offset by shadowDx and shadowDy, and the insets already include
                // these offsets, so the shadow is not clipped.
                fillPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, 0x4C000000);
            }
            // During the constructor the size is 0, which gives an empty, inverted rectangle.
            // onSizeChanged builds a new drawable with the real size.
            bounds = new RectF(horizontalInset, verticalInset,
                    getWidth() - horizontalInset, getHeight() - verticalInset);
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
            return 0;
        }
    }

    private class FloatShapeDrawable extends ShapeDrawable {
        private FloatShapeDrawable(Shape s) {
            super(s);
        }

        @Override
        public void draw(Canvas canvas) {
            // Recomputed from the current size on every draw, replacing the bounds LayerDrawable
            // gives it.
            setBounds(horizontalInset, verticalInset,
                    getWidth() - horizontalInset, getHeight() - verticalInset);
            super.draw(canvas);
        }
    }

    private Drawable createRectDrawable(int color) {
        // All eight radii are equal, so every corner is rounded alike.
        RoundRectShape shape = new RoundRectShape(new float[]{cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius},
                null, null);
        FloatShapeDrawable rectShapeDrawable = new FloatShapeDrawable(shape);
        rectShapeDrawable.getPaint().setColor(color);

        return rectShapeDrawable;
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // The array is recycled as soon as its single value is read.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.ThemeLayout);
        colorMode = array.getInteger(R.styleable.ThemeLayout_layout_color_mode, 2);
        array.recycle();
        // Insets must be set before updateBackground, because both drawables and the padding use
        // them.
        horizontalInset = shadowRadius + Math.abs(shadowDx);
        verticalInset = shadowRadius + Math.abs(shadowDy);
        updateBackground();
    }

    private void updateBackground() {
        Drawable[] drawables = new Drawable[2];
        drawables[0] = new FloatShadowDrawable();
        drawables[1] = createStateDrawable();
        setBackgroundDrawable(new LayerDrawable(drawables));
        // Children are laid out inside the card, clear of the shadow.
        setPadding(horizontalInset, verticalInset, horizontalInset, verticalInset);
    }

    private Drawable createStateDrawable() {
        int color = ThemeColors.getNormalColor(colorMode);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // A single default entry, so the card color stays the same when pressed or in any other
        // state.
        stateListDrawable.addState(new int[0], createRectDrawable(color));

        return stateListDrawable;
    }

    @Override
    public void onThemeKeyChanged(String themeType) {
        // Every theme event rebuilds, whatever colorMode is, so both the shadow's theme color and
        // the card color are read again.
        updateBackground();
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode) {
        updateBackground();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding here replaces the empty bounds from construction with the real size.
        updateBackground();
    }
}
