package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * Error state shown when there is no network. Its retry button forwards to the listener given at
 * construction.
 */
public class VideoNetErrorView extends AbstractState {

    private SimpleDraweeView mIvNoNetBg;
    private FontTextView mTvNoNetTitle;
    /**
     * Package-private so VideoNetErrorView$1 can read it at click time. It may be null, in which
     * case clicks do nothing.
     */
    View.OnClickListener mOnClickListener;

    public VideoNetErrorView(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentView) {
        View rootView = inflater.inflate(R.layout.video_play_no_net_view, parentView, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mIvNoNetBg = rootView.findViewById(R.id.iv_nonet_bg);
        mTvNoNetTitle = rootView.findViewById(R.id.tv_no_net_title);
        // The retry click goes through VideoNetErrorView$1 so that the MediaPlayAspect runs around
        // it.
        rootView.findViewById(R.id.tv_nonet_try).setOnClickListener(new VideoNetErrorView$1(this));
    }

    public void setNoNetBg(String url) {
        FrescoUtils.loadBlurredImage(mIvNoNetBg, Utils.parseUriOrEmpty(url), 386, 217,
                10, 12);
    }

    /**
     * Has no null check, so it must only be called after onCreateView.
     */
    public void setTitle(String title) {
        mTvNoNetTitle.setText(title);
        mTvNoNetTitle.invalidate();
    }

}
