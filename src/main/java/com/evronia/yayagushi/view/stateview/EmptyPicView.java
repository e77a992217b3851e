/*
 * Empty-state page built on ErrorStateView with the retry button always hidden. The first
 * constructor fixes the image, and the second lets the caller choose it.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.View;

import androidx.annotation.DrawableRes;

import com.evronia.yayagushi.R;

public class EmptyPicView extends ErrorStateView {

    public EmptyPicView(String tips, String remark, View.OnClickListener onClickListener) {
        super(R.drawable.img_not_logged, tips, remark, false, onClickListener);
    }

    public EmptyPicView(@DrawableRes int icon, String tips, String remark, View.OnClickListener onClickListener) {
        super(icon, tips, remark, false, onClickListener);
    }
}
