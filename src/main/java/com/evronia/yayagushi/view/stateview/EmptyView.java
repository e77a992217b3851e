/*
 * Fixes the picture and the retry flag passed to ErrorStateView, so callers only choose the tip,
 * the remark and the click listener.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.View;

import com.evronia.yayagushi.R;

/**
 * Empty state with the "nothing here" picture, a tip and a remark. Like EmptyPicView it never
 * shows the retry button.
 */
public class EmptyView extends ErrorStateView {

    public EmptyView(String tips, String remark, View.OnClickListener onClickListener) {
        super(R.drawable.img_no_collection, tips, remark, false, onClickListener);
    }
}
