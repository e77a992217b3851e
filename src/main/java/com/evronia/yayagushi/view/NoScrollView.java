/*
 * A ScrollView whose touch handling is switched by a flag. While scrollble is false it neither
 * intercepts nor consumes touch events, so they are left to its children; setScrollble(true)
 * restores normal ScrollView behaviour.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NoScrollView extends ScrollView {
    /**
     * Defaults to false, so a newly created view does not scroll by touch until setScrollble(true)
     * is called.
     */
    private boolean scrollble = false;

    public NoScrollView(Context context) {
        this(context, null);
    }

    public NoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollble) {
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollble) {
            return super.onInterceptTouchEvent(ev);
        }
        // Not intercepting lets child views keep receiving the whole gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollble) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setScrollble(boolean canScroll) {
        scrollble = canScroll;
    }
}
