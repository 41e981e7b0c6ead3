/*
 * A pill-shaped RelativeLayout that shrinks to a circle as wide as its height and grows back to
 * its first laid-out width, animating the width through its layout params. A small state machine
 * guards `expand` and `collapse`. A request made before the view has a height is stored as
 * TARGET_OPEN or TARGET_CLOSE and replayed without animation in `onSizeChanged`. The background is
 * a shadow layer under a pressed/normal rounded fill, both inset by `shadowInset`. It is rebuilt
 * on every size change and on theme mode or key changes, because its radius and rect depend on the
 * current size.
 */
package com.caldazo.walkr.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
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
import android.widget.RelativeLayout;

import app.state.ThemeManager;
import com.caldazo.walkr.R;
import com.caldazo.walkr.util.ThemeColors;

public class ThemeFloatExtendLayout extends RelativeLayout implements ThemeManager.ThemeListener {

    /**
     * OPENING and CLOSING make both calls return early until the animator ends; TARGET_OPEN and
     * TARGET_CLOSE are requests made while the height was 0.
     */
    private enum State {
        OPENED,
        CLOSED,
        OPENING,
        CLOSING,
        TARGET_OPEN,
        TARGET_CLOSE;
    }

    private int colorMode;
    private int shadowInset;
    /**
     * Width to expand back to, taken from the first `onSizeChanged` with this still 0.
     */
    private int expandedWidth = 0;

    /**
     * Starts OPENED, so `expand` does nothing until a collapse has happened.
     */
    private State state = State.OPENED;

    public ThemeFloatExtendLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeFloatExtendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ThemeManager.getInstance().addListener(this);
        readAttributes(context, attrs);
    }

    private Drawable createBackgroundDrawable() {
        int drawablePressed = ThemeColors.getPressedColor(colorMode);
        int drawableNormal = ThemeColors.getNormalColor(colorMode);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, createRoundDrawable(drawablePressed));
        drawable.addState(new int[0], createRoundDrawable(drawableNormal));
        return drawable;
    }

    private Drawable createRoundDrawable(int color) {
        // Half the height minus the inset makes the ends fully round: height 100 and inset 10 give
        // radius 40 over an 80px-tall fill. The clamp at 0 keeps the shape valid when the height
        // is under twice the inset.
        int radius = Math.max(getHeight() / 2 - shadowInset, 0);
        ShapeDrawable shapeDrawable = new InsetShapeDrawable(new RoundRectShape(new float[]
                { radius, radius, radius, radius, radius, radius, radius, radius }, null, null));
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The same inset is later applied as padding, so children sit inside the shadow margin.
        shadowInset = context.getResources().getDimensionPixelOffset(R.dimen.PART_MARGIN_WIDTH);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThemeFloatExtendLayout);
        // Falls back to color mode 0 when the attribute is absent.
        colorMode = array.getInteger(R.styleable.ThemeFloatExtendLayout_color_mode, 0);
        array.recycle();
    }

    private void updateBackground() {
        // The shadow (layer 0) is drawn under the fill (layer 1). New drawables are created each
        // time because both capture the view's size when constructed.
        setBackground(new LayerDrawable(new Drawable[]{
                new ShadowRoundDrawable(),
                createBackgroundDrawable()
        }));
        // Overwrites any padding set elsewhere with the shadow inset on every rebuild.
        setPadding(shadowInset, shadowInset, shadowInset, shadowInset);
    }

    public void collapse(boolean anim) {
        // TARGET states are not listed, so a collapse can override a pending expand.
        if (state == State.CLOSED || state == State.CLOSING || state == State.OPENING) {
            return;
        }
        // The circle size depends on the height, so the request waits for `onSizeChanged`.
        if (getHeight() == 0) {
            state = State.TARGET_CLOSE;
            return;
        }
        if (anim) {
            state = State.CLOSING;
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                    // Interpolates from the full width down to the height; e.g. expandedWidth 300,
                    // height 80 and value 0.5 give 220 * 0.5 + 80 = 190.
                    params.width = (int)((expandedWidth - getHeight()) * fraction + getHeight());
                    setLayoutParams(params);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    state = State.CLOSED;
                }
            });
            animator.start();
        } else {
            state = State.CLOSED;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            // A width equal to the height turns the pill into a circle.
            params.width = getHeight();
            setLayoutParams(params);
        }
    }

    @Override
    public void onThemeModeChanged(boolean themeMode) {
        updateBackground();
    }

    @Override
    public void onThemeKeyChanged(String key) {
        updateBackground();
    }

    public void expand(boolean anim) {
        // Mirrors `collapse`: TARGET states fall through so an expand can override a pending
        // collapse.
        if (state == State.OPENED || state == State.OPENING || state == State.CLOSING) {
            return;
        }
        if (getHeight() == 0) {
            state = State.TARGET_OPEN;
            return;
        }
        if (anim) {
            state = State.OPENING;
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                    // Runs from the height up to `expandedWidth` as the value goes from 0 to 1.
                    params.width = (int)((expandedWidth - getHeight()) * fraction + getHeight());
                    setLayoutParams(params);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    state = State.OPENED;
                }
            });
            animator.start();
        } else {
            state = State.OPENED;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.width = expandedWidth;
            setLayoutParams(params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Captured once, so later size changes caused by the width animation do not overwrite the
        // full width.
        if (expandedWidth == 0) {
            expandedWidth = getWidth();
        }
        // The rebuild runs before replaying a pending request; the new layout params then trigger
        // another size change and another rebuild.
        updateBackground();
        if (state == State.TARGET_OPEN) {
            expand(false);
        } else if (state == State.TARGET_CLOSE) {
            collapse(false);
        }
    }

    /**
     * Rebuilds at once so the new fill and shadow colors take effect.
     */
    public void setColorMode(int mode) {
        colorMode = mode;
        updateBackground();
    }

    private class ShadowRoundDrawable extends Drawable {

        private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private RectF shadowRect = new RectF();

        private int cornerRadius;

        private ShadowRoundDrawable() {
            initShadow();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private void initShadow() {
            // Before API 28, hardware rendering ignores shadow layers on shapes, so the host view
            // is switched to a software layer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                ThemeFloatExtendLayout.this.setLayerType(LAYER_TYPE_SOFTWARE, null);
            }

            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setColor(ThemeColors.getNormalColor(colorMode));
            shadowPaint.setShadowLayer(shadowInset, 0, 0, getContext().getResources().getColor(R.color.transparent));

            // The rect and radius are fixed from the host's size at this moment, which is why
            // `updateBackground` makes a new instance.
            shadowRect = new RectF(shadowInset, shadowInset, getWidth() - shadowInset, getHeight() - shadowInset);
            cornerRadius = Math.max(getHeight() / 2 - shadowInset, 0);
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

    private class InsetShapeDrawable extends ShapeDrawable {

        private InsetShapeDrawable(Shape shape) {
            super(shape);
        }

        @Override
        public void draw(Canvas canvas) {
            // Resets the bounds to the host size minus the inset on each draw, replacing those set
            // by the LayerDrawable, so the fill lines up with the shadow rect.
            setBounds(shadowInset, shadowInset, getWidth() - shadowInset, getHeight() - shadowInset);
            super.draw(canvas);
        }

    }

}
