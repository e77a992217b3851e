/*
 * A ScrollView that takes over a gesture as soon as a move is more horizontal than vertical, so
 * children stop receiving it. Other events use the normal interception. Every scroll change is
 * reported to the listener with the new y and flags for top and bottom.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Touch position at the last ACTION_DOWN, relative to this view, used as the baseline for
     * later moves.
     */
    private int downX;
    private int downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            result = super.onInterceptTouchEvent(ev);
        } else if (action == MotionEvent.ACTION_MOVE) {
            int moveX = (int) ev.getX();
            int moveY = (int) ev.getY();
            // Example: down at (100,100) and a move to (130,110) give dx 30 > dy 10, so the
            // gesture is intercepted. Equal distances go to the superclass.
            if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                result = true;
            } else {
                result = super.onInterceptTouchEvent(ev);
            }
        } else {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        View child = getChildAt(0);
        // The listener is called on every scroll change without a null check, so it must be set
        // first. The bottom is detected only when the child's measured height exactly equals
        // scrollY plus the view height. Since the top is checked first, the two flags are never
        // both true.
        if (getScrollY() == 0) {
            listener.onScroll(y, true, false);
        } else if (null != child && child.getMeasuredHeight() == (getScrollY() + getHeight())) {
            listener.onScroll(y, false, true);
        } else {
            listener.onScroll(y, false, false);
        }
    }

    private OnScrollListener listener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.listener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int scollY, boolean atTop, boolean atBottom);

    }
}
