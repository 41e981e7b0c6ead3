/*
 * View that, for each touch event it receives, asks its parent not to intercept touches and then
 * handles the event as usual, so an intercepting parent such as a scroll container does not take
 * the gesture away. It also holds a targetView, which this class only stores and returns.
 */
package com.caldazo.walkr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ClickableViewAccessibility")
public final class BlankTouchView extends View {

    public View targetView;

    public BlankTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // The request is repeated on every event because a parent can reset the disallow flag when
        // a new gesture starts.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public final View getTargetView() {
        return targetView;
    }

    public final void setTargetView(View targetView) {
        this.targetView = targetView;
    }
}
