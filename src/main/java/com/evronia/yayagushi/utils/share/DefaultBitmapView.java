/*
 * Reports whatever view the base class supplies as a success, without inspecting or changing it.
 */
package com.evronia.yayagushi.utils.share;

import android.view.View;

public class DefaultBitmapView extends IBitmapView {

    private View view;

    @Override
    public View getView() {
        return view;
    }

    @Override
    protected void onViewReady(View view, BitmapViewServer.ViewResult viewResult) {
        viewResult.success(view);
    }

}
