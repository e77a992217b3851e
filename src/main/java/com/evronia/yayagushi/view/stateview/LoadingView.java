/*
 * Loading page that shows an animated image, with optional extra padding in pixels added to the
 * layout's own padding.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.ViewUtils;

/**
 * 提示view
 */

public class LoadingView extends AbstractState {

    public LoadingView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentVG) {

        View layout = inflater.inflate(R.layout.uistate_loading_view, parentVG, false);
        // Increments add to the existing padding, so zero increments leave the layout as declared.
        // They must be set before the view is created to take effect.
        layout.setPadding(layout.getPaddingLeft() + mPaddingLeftIncrement, layout.getPaddingTop() + mPaddingTopIncrement, layout.getPaddingRight() + mPaddingRightIncrement, layout.getPaddingBottom() + mPaddingBottomIncrement);
        ImageView imageView = layout.findViewById(R.id.loadingView);

        // The drawable animation is started again on every inflation of this state.
        ViewUtils.startAnimationDrawable(imageView);
        return layout;
    }

    private int mPaddingLeftIncrement = 0;
    private int mPaddingTopIncrement = 0;
    private int mPaddingRightIncrement = 0;
    private int mPaddingBottomIncrement = 0;

    /**
     * This only affects views created after the call; the stored values persist for later
     * inflations.
     */
    public void setPaddingIncrement(int left, int top, int right, int bottom) {
        mPaddingLeftIncrement = left;
        mPaddingTopIncrement = top;
        mPaddingRightIncrement = right;
        mPaddingBottomIncrement = bottom;
    }
}
