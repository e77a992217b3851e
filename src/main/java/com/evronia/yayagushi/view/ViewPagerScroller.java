/*
 * Fixes every page-change scroll at 800 ms with a decelerating curve. Both startScroll overloads
 * ignore any duration they are given.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Scroller that BannerLayout puts into its ViewPager so that each page change, automatic or by
 * setCurrentItem, slides at one calm, fixed speed.
 */
public class ViewPagerScroller extends Scroller {

    /**
     * Length of every scroll, in milliseconds.
     */
    private static final int SCROLL_DURATION = 800;

    public ViewPagerScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration the caller passes in is dropped, so swipe settling and code-driven changes
        // run at the same speed.
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }
}
