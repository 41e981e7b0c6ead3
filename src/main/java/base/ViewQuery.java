/*
 * Wraps one found view and forwards each setter to it. The several names for the same call all end
 * in the same platform method. Each typed call casts the view again, so a wrong view type fails
 * with ClassCastException only when that call runs.
 */
package base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One view of a presenter's row, found by BasePresenter's view helper, with the setters the older
 * presenters call on it: text, visibility, image, check and click. Text, image and check calls need a
 * TextView, an ImageView or a CompoundButton.
 */
public final class ViewQuery {
    private final View view;

    public ViewQuery(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public View view() {
        return view;
    }

    /**
     * viewGroup and group both cast, so the view must be a ViewGroup.
     */
    public ViewGroup viewGroup() {
        return (ViewGroup) view;
    }

    public ViewGroup group() {
        return (ViewGroup) view;
    }

    public CharSequence getText() {
        return ((TextView) view).getText();
    }

    public void setText(CharSequence text) {
        ((TextView) view).setText(text);
    }

    public void text(CharSequence text) {
        setText(text);
    }

    /**
     * An int is always a string resource id; to show the number 5, pass "5" as text instead.
     */
    public void text(int resId) {
        setTextRes(resId);
    }

    public void setTextRes(int resId) {
        ((TextView) view).setText(resId);
    }

    public void textRes(int resId) {
        setTextRes(resId);
    }

    /**
     * Same as the int text call: setText(5) looks up resource 5 rather than showing 5.
     */
    public void setText(int resId) {
        setTextRes(resId);
    }

    public TextView getTextView() {
        return (TextView) view;
    }

    public void setTextColor(int color) {
        getTextView().setTextColor(color);
    }

    public CompoundButton getCompoundButton() {
        return (CompoundButton) view;
    }

    public void setChecked(boolean checked) {
        getCompoundButton().setChecked(checked);
    }

    public int getVisibility() {
        return view.getVisibility();
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    public void visibility(int visibility) {
        setVisibility(visibility);
    }

    /**
     * GONE also frees the view's space in the layout, unlike INVISIBLE.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public void setImage(Drawable drawable) {
        ((ImageView) view).setImageDrawable(drawable);
    }

    public void setImageDrawable(Drawable drawable) {
        setImage(drawable);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }
}
