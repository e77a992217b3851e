package com.evronia.yayagushi.view.stateview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.lib.common.view.uistate.AbstractState;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.TextSpanUtil;
import com.evronia.yayagushi.view.font.FontTextView;

/**
 * State shown when a video needs VIP. It offers buy VIP, buy single (forwarded to the listener)
 * and a login link for guests.
 */
public class VideoVipBuyErrorView extends AbstractState {

    private FontTextView mTvBuyVipTitle;
    private FontTextView mTvBuyLogin;
    private View.OnClickListener mOnClickListener;
    /**
     * Package-private so VideoVipBuyErrorView$1 reads it when clicked. It stays 0 until
     * setResourceId is called.
     */
    long mResourceId;

    public VideoVipBuyErrorView(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentView) {
        View rootView = inflater.inflate(R.layout.video_play_vip_buy_view, parentView, false);
        initView(rootView);
        // The order matters: initView must set mTvBuyLogin first, or the login link is skipped
        // because of the null check.
        initBuyLoginTxt();
        showLoginTxt(false);
        return rootView;
    }

    private void initView(View rootView) {
        mTvBuyVipTitle = rootView.findViewById(R.id.tv_vip_buy_title);
        mTvBuyLogin = rootView.findViewById(R.id.tv_buy_login);
        // The root view is captured so the VIP page can be opened with its context.
        rootView.findViewById(R.id.tv_buy_video_vip).setOnClickListener(new VideoVipBuyErrorView$1(this, rootView));
        rootView.findViewById(R.id.tv_buy_single).setOnClickListener(view -> {
            if (mOnClickListener != null)
                mOnClickListener.onClick(view);
        });
    }


    public void setTitle(String title) {
        mTvBuyVipTitle.setText(title);
        mTvBuyVipTitle.invalidate();
    }

    /**
     * Takes effect even after creation, because the value is read at click time.
     */
    public void setResourceId(long resourceId) {
        mResourceId = resourceId;
    }

    private void initBuyLoginTxt() {
        if (mTvBuyLogin != null) {
            if (AccountHelper.isLogin()) {
                // INVISIBLE rather than GONE, so the layout keeps the row's space.
                mTvBuyLogin.setVisibility(View.INVISIBLE);
            } else {
                mTvBuyLogin.setVisibility(View.VISIBLE);
                // Builds the clickable login span. Its click goes through VideoVipBuyErrorView$3.
                TextSpanUtil.setTextSpans(mTvBuyLogin, new String[]{MainApplication.getInstance().getResources().getString(R.string.video_buy_login_txt)}, MainApplication.getInstance().getResources().getString(R.string.video_buy_login), MainApplication.getInstance().getResources().getColor(R.color.color_e78e6b), MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dimen_13), false, new View.OnClickListener[]{new VideoVipBuyErrorView$3(this)});
            }
            mTvBuyLogin.invalidate();
        }
    }

    /**
     * Login state is re-read on every call. There is no null check, so this is only valid after
     * onCreateView. isVipVideo only decides whether to invalidate.
     */
    public void showLoginTxt(boolean isVipVideo) {
        mTvBuyLogin.setVisibility(AccountHelper.isLogin() ? View.INVISIBLE : View.VISIBLE);
        if (isVipVideo)
            mTvBuyLogin.invalidate();
    }
}
