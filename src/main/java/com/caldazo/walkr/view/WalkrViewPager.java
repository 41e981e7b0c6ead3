/*
 * Stops the parent from intercepting touches during down and move while there is more than one
 * child, so the enclosing layout cannot take page drags, and lifts that hold on up or cancel.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class WalkrViewPager extends ViewPager {
    PointF downPos = new PointF(0,0);
    PointF curPos = new PointF(0,0);

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() > 1) {
            this.curPos.x = ev.getX();
            this.curPos.y = ev.getY();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                this.downPos.x = ev.getX();
                this.downPos.y = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (ev.getAction() == MotionEvent.ACTION_UP
                    || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
                // An unchanged position since the down event means a tap, which returns before the
                // pager sees the up event.
                if (this.downPos.x == this.curPos.x && this.downPos.y == this.curPos.y) {
                    // a touch without movement is consumed here
                    return true;
                }
            }

            // The result of super is ignored; returning true keeps the rest of the gesture coming
            // here.
            super.onTouchEvent(ev);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public WalkrViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
