/*
 * Error page that always shows the retry button. When created, it picks its texts by checking
 * network connectivity, and it also shows a toast when there is no network.
 */
package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.ToastUtil;

/**
 * 刷新view
 */

public class ErrorView extends ErrorStateView {

    public ErrorView(View.OnClickListener onClickListener) {
        this(false, onClickListener);
    }

    public ErrorView(boolean isScreenOrientationPortrait, View.OnClickListener onClickListener) {
        // Passing empty tips and remark stops the base class from setting text, so onCreateView
        // can fill both after checking the network.
        super(isScreenOrientationPortrait, R.drawable.img_connection_failure, "", "", true, onClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentVG) {
        // The super call must come first, because it assigns tipsTv and remarkTv.
        View view = super.onCreateView(inflater, parentVG);
        if (NetUtil.isNetworkConnected(MainApplication.getInstance())) {
            tipsTv.setText(R.string.tips_error);
            remarkTv.setText(R.string.tips_error_remark);
        } else { // 无网络
            // This toast is shown every time the view is created while offline.
            ToastUtil.showCustomToast(MainApplication.getInstance().getResources().getString(R.string.tips_net_error_tips));
            tipsTv.setText(R.string.tips_net_error);
            remarkTv.setText(R.string.tips_net_error_remark);
        }
        return view;
    }
}
