/*
 * Video-player overlay asking the user to buy. It has a changeable title and a buy button that
 * forwards clicks to the caller's listener.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

public class VideoBuyErrorView extends AbstractState {

    /**
     * Assigned only in initView, so it is null until onCreateView has run.
     */
    private FontTextView mTvBuyTitle;

    private View.OnClickListener mOnClickListener;

    public VideoBuyErrorView(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentVG) {
        View view = inflater.inflate(R.layout.video_play_buy_view, parentVG, false);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        mTvBuyTitle = rootView.findViewById(R.id.tv_buy_title);

        // The wrapper is null-checked, so a null listener makes the buy button do nothing.
        rootView.findViewById(R.id.tv_buy_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Call this only after onCreateView, which assigns mTvBuyTitle. It changes the most recently
     * inflated view.
     */
    public void setTitle(String title) {
        mTvBuyTitle.setText(title);
        mTvBuyTitle.invalidate();
    }
}
