/*
 * Defines the contract between FlipView and whatever supplies its pages. FlipView creates three
 * page views through createPageView and fills them with the draw methods. It checks hasNext or
 * hasPre before each animated flip, and reports onFlipEnd and onSingleTapUp back to the adapter.
 */
package com.evronia.yayagushi.view.flip.core;

import android.content.Context;

import com.evronia.yayagushi.view.flip.view.FlipPageView;

/**
 * Supplies FlipView with its pages and is told about taps and finished flips. FlipView keeps three
 * page views (previous, current and next) and asks the adapter to draw each of them for the page
 * index it stands at.
 */
public interface FlipAdapter {

    /**
     * Whether a flip to the next page may start now.
     */
    boolean hasNext();

    /**
     * Whether a flip to the previous page may start now.
     */
    boolean hasPre();

    /**
     * Called three times, on the first setFlipAdapter of a FlipView only. After that the same
     * three views are reused and redrawn, and none is created again.
     */
    FlipPageView createPageView(Context context);

    /**
     * Draws the page at FlipView.getCurrIndex(). init is true only for the first draw after
     * setFlipAdapter; isResetData true means the shown chapter data changed.
     */
    void drawCurrPage(FlipPageView pageView, boolean init, boolean isResetData);

    /**
     * Draws the page after FlipView.getCurrIndex().
     */
    void drawNextPage(FlipPageView pageView);

    /**
     * Draws the page before FlipView.getCurrIndex().
     */
    void drawPrePage(FlipPageView pageView);

    /**
     * A flip has ended; pageView is the new current page.
     */
    void onFlipEnd(FlipPageView pageView);

    /**
     * A single tap on the current page that did not flip it.
     */
    void onSingleTapUp();
}
