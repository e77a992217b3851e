/*
 * Shows a traffic error state with a blurred background, a title, a size label and a continue
 * button. The button's tap is forwarded to the listener given to the constructor. Each setter uses
 * views that are assigned in onCreateView, so it must be called after that.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

import java.math.RoundingMode;

public class VideoTrafficErrorView extends AbstractState {

    private SimpleDraweeView mIvTrafficBg;
    private FontTextView mTvTrafficTitle;
    private FontTextView mTvTrafficSize;
    private View.OnClickListener mOnClickListener;

    public VideoTrafficErrorView(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentView) {
        View rootView = inflater.inflate(R.layout.video_play_traffic_view, parentView, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mIvTrafficBg = rootView.findViewById(R.id.iv_traffic_bg);
        mTvTrafficTitle = rootView.findViewById(R.id.tv_traffic_title);
        mTvTrafficSize = rootView.findViewById(R.id.tv_need_traffic);
        // The lambda reads mOnClickListener at click time, and when it is null the tap is ignored.
        rootView.findViewById(R.id.tv_play_continue).setOnClickListener(view -> {
            if (mOnClickListener != null)
                mOnClickListener.onClick(view);
        });
    }

    public void setTitle(String title) {
        mTvTrafficTitle.setText(title);
        mTvTrafficTitle.invalidate();
    }

    public void setTrafficBg(String url) {
        // Uses the same Uri parsing and the same 386 by 217 blur request as the no-network view's
        // background.
        FrescoUtils.loadBlurredImage(mIvTrafficBg, Utils.parseUriOrEmpty(url), 386, 217,
                10, 12);
    }

    public void setVideoSize(long size) {
        // The size is divided by 1024 twice and then formatted with HALF_UP and "#.#". For
        // example, 5,505,024 becomes 5.25 before formatting.
        mTvTrafficSize.setText(MainApplication.getInstance().getResources().getString(R.string.video_traffic_size, Utils.formatDouble((double) size / 1024 / 1024, RoundingMode.HALF_UP, "#.#")));
        mTvTrafficSize.invalidate();
    }


}
