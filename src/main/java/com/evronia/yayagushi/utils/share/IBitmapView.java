/*
 * Base for the view sources that BitmapViewServer uses. inflate2 takes getView's view or inflates
 * getLayoutId's layout with no parent, then hands the view to onViewReady.
 */
package com.evronia.yayagushi.utils.share;

import android.view.LayoutInflater;
import android.view.View;

public abstract class IBitmapView {

    protected int getLayoutId() {
        return 0;
    }

    protected View getView() {
        return null;
    }

    protected void release() {

    }

    protected final void inflate2(LayoutInflater inflater, BitmapViewServer.ViewResult viewResult) {
        View view = getView();
        if (null == view) {
            int layoutId = getLayoutId();
            if (layoutId == 0) {
                viewResult.fail("create view failed,layoutId is 0");
                return;
            }
            try {
                view = inflater.inflate(layoutId, null);
            } catch (Exception e) {
                viewResult.fail(e.getMessage());
            }
        }
        if (null != view) {
            onViewReady(view, viewResult);
        }
    }

    /**
     * Implementations must call success or fail on viewResult; until one of them is called, the
     * server's pipeline emits nothing.
     */
    protected abstract void onViewReady(View view, BitmapViewServer.ViewResult viewResult);
}
