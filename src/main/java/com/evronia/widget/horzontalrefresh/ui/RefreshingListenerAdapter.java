package com.evronia.widget.horzontalrefresh.ui;

/**
 * Listener of a {@link SmoothRefreshLayout}, set with
 * {@link SmoothRefreshLayout#setOnRefreshListener(RefreshingListenerAdapter)}.
 */
public abstract class RefreshingListenerAdapter {

    /**
     * Called once the header (isRefresh true) or the footer (isRefresh false, load more) has
     * been pulled past its trigger point and let go. End it with
     * {@link SmoothRefreshLayout#refreshComplete()}.
     */
    public abstract void onRefreshBegin(boolean isRefresh);
}
