/*
 * SmoothRefreshLayout variant whose only change is that isHorizontal returns true; the
 * constructors pass straight through to the base class.
 */
package com.evronia.widget.horzontalrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link SmoothRefreshLayout} pulled sideways: the header comes in from the left, the footer
 * (load more) from the right.
 */
public class HorizontalSmoothRefreshLayout extends SmoothRefreshLayout {

    public HorizontalSmoothRefreshLayout(Context context) {
        super(context);
    }

    public HorizontalSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalSmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The value is the same for every instance, and nothing here switches the direction back.
     */
    @Override
    public boolean isHorizontal() {
        return true;
    }
}
