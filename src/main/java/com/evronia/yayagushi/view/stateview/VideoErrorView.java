package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * 自定义错误界面
 */
public class VideoErrorView extends AbstractState {

    private FontTextView mTvTitle;
    private FontTextView mTvErrorCode;

    /**
     * Package-private so that VideoErrorView$2 can read it on each click.
     */
    View.OnClickListener mOnClickListener;

    public VideoErrorView(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentVG) {
        View view = inflater.inflate(R.layout.video_play_error_view, parentVG, false);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        mTvTitle = rootView.findViewById(R.id.tv_error_title);
        mTvErrorCode = rootView.findViewById(R.id.tv_error_code);

        // The help button calls QYManager.openService and never reaches mOnClickListener. Only the
        // refresh button forwards to it.
        rootView.findViewById(R.id.tv_help).setOnClickListener(new VideoErrorView$1(this));

        rootView.findViewById(R.id.tv_refresh_try).setOnClickListener(new VideoErrorView$2(this));
    }

    /**
     * Like setErrorCode, this works only after onCreateView; before that the text views are null.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.invalidate();
    }

    public void setErrorCode(int code) {
        // code is the format argument of R.string.video_error_code.
        mTvErrorCode.setText(MainApplication.getInstance().getResources().getString(R.string.video_error_code, code));
        mTvErrorCode.invalidate();
    }
}
