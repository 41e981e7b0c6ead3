/*
 * A clickable rounded-rectangle button that centres a themed text label and paints its background
 * from theme colours picked by a theme type. The constructor registers the button with the shared
 * ThemeManager, then reads layout attributes (corner radius, text size, text, theme type), adds
 * the label and builds a state-list background. Each theme mode or key change rebuilds that
 * background from ThemeColors, so colours given to setStateColors last only until the next theme
 * callback.
 */
package com.caldazo.walkr.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.state.ThemeManager;
import com.caldazo.walkr.R;
import com.caldazo.walkr.util.ThemeColors;
import com.caldazo.walkr.util.ViewUtils;

//按钮
public class ThemeRectButton extends RelativeLayout implements ThemeManager.ThemeListener {
    private ThemeTextView textView;
    /**
     * Default corner radius of 4dp in pixels, used when the layout gives no corner-radius
     * attribute.
     */
    private int cornerRadius = ViewUtils.dpToPx(4.0F, getContext());
    /**
     * Key passed to ThemeColors for normal and pressed colours; defaults to 2 when the attribute
     * is absent.
     */
    private int themeType;

    public ThemeRectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registration comes before initAttributes, so a theme callback arriving this early would
        // run updateBackground with the default themeType.
        ThemeManager.getInstance().addListener(this);
        initAttributes(context, attrs);
    }

    private Drawable createRoundBackground(int color) {
        // Eight values are the x and y radii for each of the four corners, all set to the same
        // radius.
        float[] radius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radius, rect, radius));
        Paint paint = drawable.getPaint();
        paint.setColor(color);
        return drawable;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeRectButton);
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.ThemeRectButton_rect_button_corner_radius, cornerRadius);
        // Text size stays in pixels end to end, which is why it is applied with COMPLEX_UNIT_PX
        // below.
        int textSize = typedArray.getDimensionPixelOffset(R.styleable.ThemeRectButton_rect_button_text_size, getResources().getDimensionPixelOffset(R.dimen.defaultTextSize));
        String text = typedArray.getString(R.styleable.ThemeRectButton_rect_button_text);
        themeType = typedArray.getInteger(R.styleable.ThemeRectButton_rect_button_theme_type, 2);

        // The label is built from the same attribute set as the button.
        textView = new ThemeTextView(context, attrs);
        textView.setColorMode(0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(textView, params);

        updateBackground();
        setClickable(true);
        // Recycled only after every attribute has been read, since the TypedArray is unusable
        // afterwards.
        typedArray.recycle();
    }

    private void updateBackground() {
        final int pressedColor = ThemeColors.getPressedColor(themeType);
        final int safeColor = ThemeColors.getNormalColor(themeType);

        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable picks the first matching entry, so the disabled entry must come before
        // pressed, and a pressed disabled button shows the normal colour.
        drawable.addState(new int[]{-android.R.attr.state_enabled}
                , createRoundBackground(safeColor));
        drawable.addState(new int[]{android.R.attr.state_pressed}
                , createRoundBackground(pressedColor));
        // The empty state set matches every state, so it must stay last as the fallback.
        drawable.addState(new int[]{}
                , createRoundBackground(safeColor));
        setBackgroundDrawable(drawable);
    }

    /**
     * These colours are replaced by the theme colours on the next theme change.
     */
    public void setStateColors(int color, int pressedColor, int disableColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}
                , createRoundBackground(disableColor));
        drawable.addState(new int[]{android.R.attr.state_pressed}
                , createRoundBackground(pressedColor));
        drawable.addState(new int[]{}
                , createRoundBackground(color));
        setBackgroundDrawable(drawable);
    }

    @Override
    public void onThemeModeChanged(boolean themeMode) {
        updateBackground();
    }

    @Override
    public void onThemeKeyChanged(String themeName) {
        updateBackground();
    }

    public void setText(int resId) {
        TextView view = textView;
        // Guards against textView not yet being assigned, which only happens before initAttributes
        // runs.
        if (view != null)
            view.setText(resId);
    }

    public void setText(String text) {
        TextView view = textView;
        if (view != null)
            view.setText(text);
    }

}
