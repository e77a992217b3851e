/*
 * Contract between SmoothRefreshLayout and its header or footer view, which is called with the
 * layout on each pull step, when the refresh starts and on reset.
 */
package com.evronia.widget.horzontalrefresh.ui;

import android.view.View;

/**
 * A header or footer of a {@link SmoothRefreshLayout}: it is told how far it is pulled out and
 * when the refresh (or load more) it stands for begins and ends.
 *
 * @param <T> the layout the view sits in
 */
public interface IRefreshView<T extends SmoothRefreshLayout> {

    /**
     * The view that the layout places; a View that implements this interface returns itself.
     */
    View getView();

    /**
     * @param progress the offset divided by the view's size along the pull direction; 1 means
     *                 fully pulled out
     */
    void onPull(T layout, float progress);

    void onRefreshBegin(T layout);

    /**
     * The view is back in its place and idle.
     */
    void onReset(T layout);
}
